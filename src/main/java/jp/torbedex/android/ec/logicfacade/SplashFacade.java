/*
 * Runs the splash screen's startup checks as separate static steps. Each step calls
 * ILogicCompleteListener.onLogicComplete with a LogicId when the app may go on, or opens a dialog
 * on the activity when it may not. The version and whitelist steps download JSON from CDN URLs,
 * and the push step registers a newly issued FCM token with the app server. The auto-login steps
 * check the stored access token against its expiry and the server, refreshing it with the stored
 * refresh token when needed. Steps share state only through PrefelenceHelper, where tokens,
 * expiry, device id and whitelist are read, written or cleared, and a last helper passes a tapped
 * notification's delivery id to the notification history database.
 */
package jp.torbedex.android.ec.logicfacade;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.BaseActivity;
import jp.torbedex.android.ec.IFcmServiceResult;
import jp.torbedex.android.ec.IHttpResult;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.SplashActivity;
import jp.torbedex.android.ec.common.ApiResponse;
import jp.torbedex.android.ec.common.ApiResponseLogic;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.entity.Whitelist;
import jp.torbedex.android.ec.entity.WhitelistEntity;
import jp.torbedex.android.ec.entity.jsonobject.ApiResponseAccessTokenJson;
import jp.torbedex.android.ec.entity.jsonobject.ApiResponseDeviceTokenJson;
import jp.torbedex.android.ec.entity.jsonobject.ApiResponseRefreshTokenJson;
import jp.torbedex.android.ec.entity.jsonobject.VersionEntity;
import jp.torbedex.android.ec.entity.jsonobject.Versions;
import jp.torbedex.android.ec.helper.DateTimeHelper;
import jp.torbedex.android.ec.helper.DialogHelper;
import jp.torbedex.android.ec.helper.JsonHelper;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.helper.WebViewHelper;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.HttpConnectiionUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.util.SystemUtil;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;

/**
 * スプラッシュ画面　処理
 */

public class SplashFacade {

    //--------------------------------------------------
    // バージョンチェック
    //--------------------------------------------------
    public static void logicVersionCheck(final BaseActivity activity, final ILogicCompleteListener listener) {
        // Fetches the version JSON from the CDN and compares this app's entry with the app's own
        // major version. The listener is called only when no update is needed; otherwise a
        // system-error or major-update dialog is shown, and nothing in this method continues the
        // flow.
        LogUtil.d("[logicVersionCheck] ----------");

        // The request is asynchronous, so everything below runs later inside the success or error
        // callback of the IHttpResult, never before this call returns.
        HttpConnectiionUtil.downloadASCII(
                LogicId.LOGIC_CONTENTION_VERSION_UPDATE,
                Const.URL_CDN_VERSION,
                null,
                new IHttpResult() {
                    // Receives the raw response body. serverVersion starts at 0 and keeps that
                    // value unless a matching entry is found, and 0 is treated as a failure
                    // further down.
                    @Override
                    public void success(int logicCode, String body) {
                        //------------------------------------------
                        // バージョンチェック
                        //------------------------------------------
                        int serverVersion = 0;

                        //----------------------------------------------------
                        // JSONデータの解析
                        //----------------------------------------------------
                        Gson gson = new Gson();

                        Versions jsonData;
                        try {
                            // Only JsonSyntaxException is caught here. A null or empty body can
                            // leave jsonData null; vers is then null, and the generic catch around
                            // the loop below shows the parse-error dialog.
                            jsonData = gson.fromJson(body, Versions.class);
                        } catch (JsonSyntaxException e) {
                            //----------------------------------------------------
                            // JSON解析エラー画面表示
                            //----------------------------------------------------
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                // The dialog is posted to the activity's main looper so that
                                // opening it runs on the main thread, whichever thread delivers
                                // this callback.
                                @Override
                                public void run() {
                                    activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_VERSION_UPDATE, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                }
                            });
                            // The return after logging stops the callback, so the version
                            // comparison never runs on a body that could not be parsed.
                            EventLogUtil.lastException("Version JSON parse Error.");
                            return;
                        }

                        ArrayList<VersionEntity> vers = (jsonData != null) ? jsonData.versions : null;

                        try {
                            // The entry is picked by the brand_short_name string resource, whereas
                            // the whitelist step below matches entries on Const.BRAND_SHORT_NAME.
                            String brandShortName = App.getInstance().getString(R.string.brand_short_name);

                            // Every entry is scanned and there is no break, so with several
                            // android entries of this name the last one's majorversion wins. An
                            // entry for another platform or name leaves serverVersion unchanged.
                            for (int i = 0; i < vers.size(); i++) {
                                VersionEntity version = vers.get(i);
                                // Both platform and name must match; the known value is on the
                                // left of each comparison, so a null platform or name simply fails
                                // the test instead of throwing.
                                if ("android".equals(version.platform)) {
                                    if (brandShortName.equals(version.name)) {
                                        serverVersion = version.majorversion;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //----------------------------------------------------
                            // 解析エラー
                            //----------------------------------------------------
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_VERSION_UPDATE, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                }
                            });
                            EventLogUtil.lastException("Version JSON parse Error.");
                            return;
                        }

                        // Example: a server entry android/brand with majorversion 3 and an app
                        // major version of 2 gives 3 > 2 and the forced-update dialog. An app
                        // version of 3 or 4 takes the last branch and continues. No matching entry
                        // leaves 0 and the error dialog.
                        int appVersion = SystemUtil.getMajorVersion();

                        // 0 means either no matching entry or a majorversion of 0 sent by the
                        // server. Both are handled like unreadable JSON, and the listener is not
                        // called.
                        if (0 == serverVersion) {
                            //----------------------------------------------------
                            // 解析エラー
                            //----------------------------------------------------
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_VERSION_UPDATE, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                }
                            });
                            EventLogUtil.lastException("Version JSON parse Error.");
                        } else if (serverVersion > appVersion) {
                            //----------------------------------------------------
                            // メジャーバージョンアップデート
                            // または、強制アップデート　異なる場合
                            //----------------------------------------------------
                            LogUtil.d("※強制アップデート発生※");
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The update dialog is the only outcome of this branch. The
                                    // listener is not called, so the startup sequence does not
                                    // advance from here.
                                    activity.openMajorUpdateDialog(LogicId.LOGIC_CONTENTION_VERSION_UPDATE);
                                }
                            });
                        } else
                        //----------------------------------------------------
                        // バージョンアップなし
                        //----------------------------------------------------
                        {
                            LogUtil.d("※強制アップデートなし※");
                            // Reached only when serverVersion is non-zero and not above the app's
                            // version, which includes an app that is newer than the server's
                            // entry.
                            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_VERSION_UPDATE);
                        }
                    }

                    // On a transport failure the code is only logged, and the network-error dialog
                    // is opened directly from this callback, without the main-looper post used for
                    // the parse errors above.
                    @Override
                    public void error(int errorCode) {
                        //----------------------------------------------------
                        //  エラー検出後処理
                        //----------------------------------------------------
                        LogUtil.d("err code = (" + errorCode + ")");

                        activity.openNetworkErrorDialog(LogicId.LOGIC_CONTENTION_VERSION_UPDATE);
                    }
                });
    }


    //--------------------------------------------------
    // ホワイトリストチェック
    //--------------------------------------------------
    public static void logicWhitelistCheck(final BaseActivity activity, final ILogicCompleteListener listener) {
        // Downloads the whitelist JSON, stores this brand's URL list in preferences and continues.
        // Whenever the download, the parse or the brand lookup fails, a previously stored
        // non-empty list is accepted instead. The network-error dialog opens only when no such
        // stored list exists.
        LogUtil.d("[logicWhitelistCheck] ----------");

        HttpConnectiionUtil.downloadASCII(
                LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE,
                Const.URL_CDN_WHITELIST,
                null,
                new IHttpResult() {
                    @Override
                    public void success(int logicCode, String body) {
                        // Responses tagged with any other logic code are ignored, so neither the
                        // listener nor a dialog is reached for them.
                        if (LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE == logicCode) {
                            //----------------------------------------------------
                            // JSONデータの解析
                            //----------------------------------------------------
                            Gson gson = new Gson();

                            Whitelist jsonData;
                            try {
                                // On a syntax error the stored list decides the outcome. Unlike
                                // the version step, this path opens the network-error dialog
                                // rather than the system-error one.
                                jsonData = gson.fromJson(body, Whitelist.class);
                            } catch (JsonSyntaxException e) {
                                // 解析エラーの場合、エラー表示
                                // (ローカルデータ確認の上、確認できればスルー)
                                ArrayList<String> sWhiteList = PrefelenceHelper.getWhiteList();
                                // Both a null and an empty stored list count as absent, so an
                                // earlier stored empty list cannot satisfy the fallback.
                                if ((null != sWhiteList) && (!sWhiteList.isEmpty())) {
                                    // スルー
                                    listener.onLogicComplete(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                                } else {
                                    new Handler(activity.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.openNetworkErrorDialog(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                                        }
                                    });
                                    EventLogUtil.lastException("Version JSON parse Error.");
                                }
                                // Returns in both branches, so the registration code below never
                                // runs with an unset jsonData.
                                return;
                            }

                            //----------------------------------------------------
                            // 解析結果の登録
                            //----------------------------------------------------
                            ArrayList<WhitelistEntity> list = jsonData.whitelist;

                            // A response without a whitelist array skips registration and falls
                            // through to the stored-list fallback further down.
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    WhitelistEntity whiteListEntity = list.get(i);
                                    // Matching is by exact name against Const.BRAND_SHORT_NAME;
                                    // entries for any other name are skipped without effect.
                                    if (Const.BRAND_SHORT_NAME.equals(whiteListEntity.name)) {
                                        //-----------------------------------------------------------------------
                                        //  データ表示
                                        //-----------------------------------------------------------------------
                                        LogUtil.d("name=" + whiteListEntity.name
                                                + ", link.size()=" + whiteListEntity.urls.size());

                                        // Each URL is only logged here; the list is stored below
                                        // exactly as received, without filtering.
                                        for (int idx = 0; idx < whiteListEntity.urls.size(); idx++) {
                                            LogUtil.d("    link = " + whiteListEntity.urls.get(idx));
                                        }

                                        // An entry with an empty urls list is not stored, and the
                                        // loop goes on to later entries. A later entry of the same
                                        // name that has URLs can still be used; if none has URLs,
                                        // the fallback below runs.
                                        if (!whiteListEntity.urls.isEmpty()) {
                                            //-----------------------------------------------------------------------
                                            //  リンク登録
                                            //-----------------------------------------------------------------------
                                            PrefelenceHelper.putWhiteList(whiteListEntity.urls);
                                            //-----------------------------------------------------------------------
                                            //  次のロジックへ
                                            //-----------------------------------------------------------------------
                                            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                                            // The return keeps the stored-list fallback and the
                                            // error dialog below from running after a successful
                                            // store.
                                            return;
                                        }
                                    }
                                }
                            } else {
                                LogUtil.d(" WhiteListの取得に失敗");
                            }

                            //----------------------------------------------------
                            // 登録できなかった場合、ローカルデータ確認の上、確認できればスルー
                            //----------------------------------------------------
                            ArrayList<String> sWhiteList = PrefelenceHelper.getWhiteList();
                            // Example: the response has no entry for this brand, but an earlier
                            // launch stored two URLs. The stored list is non-empty, so the step
                            // completes and the old list stays in place.
                            if ((null != sWhiteList) && (!sWhiteList.isEmpty())) {
                                // スルー
                                listener.onLogicComplete(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                                return;
                            }

                            //----------------------------------------------------
                            // ネットワークエラー画面表示
                            //----------------------------------------------------
                            activity.openNetworkErrorDialog(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                        }
                    }

                    // A download error gets the same stored-list fallback. The error code is
                    // logged only when no stored list exists, just before the network-error dialog
                    // opens.
                    @Override
                    public void error(int errorCode) {
                        // エラーの場合、ローカルデータ確認の上、確認できればスルー
                        ArrayList<String> sWhiteList = PrefelenceHelper.getWhiteList();
                        if ((null != sWhiteList) && (!sWhiteList.isEmpty())) {
                            // スルー
                            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                        } else {
                            //----------------------------------------------------
                            //  エラー検出後処理
                            //----------------------------------------------------
                            LogUtil.d("err code = (" + errorCode + ")");

                            activity.openNetworkErrorDialog(LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE);
                        }
                    }
                });
    }


    //--------------------------------------------------
    // プッシュ許可
    //--------------------------------------------------
    public static void logicPushNotification(final BaseActivity activity, final ILogicCompleteListener listener) {
        // Starts the FCM service through PushNotificationFacade and, when it reports a changed
        // token, registers that token with the app server before continuing. The activity must be
        // a SplashActivity because of the cast below, or a ClassCastException is thrown.
        LogUtil.d("[logicPushNotification] ----------");

        //------------------------------------------
        // プッシュメッセージへのデバイストークン登録
        //------------------------------------------
        PushNotificationFacade.startFcmService((SplashActivity) activity
                , new IFcmServiceResult() {
                    // logicCode tells whether a new token was issued. newToken is used only in the
                    // LOGIC_FCM_TOKEN_CHANGED branch.
                    @Override
                    public void serviceSuccess(final int logicCode, String newToken) {
                        LogUtil.d("[serviceSuccess]");
                        LogUtil.d("  title = " + logicCode);
                        LogUtil.d("  newToken = " + newToken);
                        //------------------------------------------
                        // デバイストークン発行あり
                        //------------------------------------------
                        if (LogicId.LOGIC_FCM_TOKEN_CHANGED == logicCode) {

                            // Only this branch contacts the app server, and the registration
                            // response then decides whether the step completes or stops on a
                            // dialog.
                            LogUtil.d("[logic Resister DeviceToken] ----------");
                            //------------------------------------------
                            // デバイストークンをサーバへ登録
                            //------------------------------------------

                            //------------------------------------------
                            // リクエストデータの作成
                            //------------------------------------------
                            String jsonRequest = JsonHelper.buildResisterDeviceTokenRequest(
                                    newToken,
                                    PrefelenceHelper.getDeviceId());

                            // The request body combines the new token with the stored device id,
                            // and the response is decoded in the success callback below.
                            HttpConnectiionUtil.httpApiConnect(
                                    LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN,
                                    Const.URL_API_PUSH_RESISTER_DEVICE_TOKEN,
                                    jsonRequest, new IHttpResult() {
                                        @Override
                                        public void success(int logicCode, String body) {
                                            // Decoding and dispatch sit in one try. A null body, a
                                            // missing data object or an empty errors list
                                            // therefore all end in the system-error dialog of the
                                            // catch below, which does not clear the device token.
                                            try {
                                                Gson gson = new Gson();
                                                ApiResponseDeviceTokenJson jsonData;

                                                // Gson returns null for a null or empty body, so the
                                                // status read on the next lines throws and control
                                                // goes to the catch.
                                                jsonData = gson.fromJson(body, ApiResponseDeviceTokenJson.class);

                                                LogUtil.d(" status = " + jsonData.status);
                                                LogUtil.d(" body = " + jsonData.data);
                                                LogUtil.d(" errors = " + jsonData.errors);

                                                // Three status values are handled by name. Any other
                                                // status opens the system-error dialog without
                                                // touching the stored device token.
                                                if (ApiResponse.STATUS_OK == jsonData.status) {
                                                    LogUtil.d(" result = " + jsonData.data.result);
                                                    //------------------------------------------
                                                    // AppServerへのデバイストークン登録結果
                                                    //------------------------------------------
                                                    if ((ApiResponse.RESULT_DEVICE_TOKEN_SAVE == jsonData.data.result)
                                                            || (ApiResponse.RESULT_DEVICE_TOKEN_UPDATE == jsonData.data.result)) {
                                                        // 登録成功
                                                        LogUtil.d(" device_id = " + jsonData.data.device_id);
                                                        PrefelenceHelper.putDeviceId(jsonData.data.device_id);

                                                        // Reported with
                                                        // LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, the same
                                                        // id used below when no new token was issued, so the
                                                        // caller sees one id for this step either way.
                                                        listener.onLogicComplete(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN);
                                                    } else {
                                                        //------------------------------------------
                                                        // 登録失敗
                                                        //------------------------------------------
                                                        // デバイストークン削除
                                                        PrefelenceHelper.putDeviceToken("");

                                                        // Any other result has already cleared the stored
                                                        // device token; the system-error dialog is posted
                                                        // and the listener is not called.
                                                        new Handler(activity.getMainLooper()).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                                            }
                                                        });
                                                    }
                                                } else if (ApiResponse.STATUS_MAINTENANCE == jsonData.status) {
                                                    //------------------------------------------
                                                    // メンテナンス画面
                                                    //------------------------------------------
                                                    // デバイストークン削除
                                                    PrefelenceHelper.putDeviceToken("");

                                                    // The maintenance message is taken from the first
                                                    // error entry. An empty errors list throws here and
                                                    // is handled by the catch below.
                                                    activity.openMaintenanceDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, jsonData.errors.get(0).message);
                                                } else if (ApiResponse.STATUS_ERRORS == jsonData.status) {
                                                    //------------------------------------------
                                                    // エラー内容に応じた処理
                                                    //------------------------------------------
                                                    // デバイストークン削除
                                                    PrefelenceHelper.putDeviceToken("");

                                                    // Handling of the individual error codes is left to
                                                    // DialogHelper. Its return value is ignored here, so
                                                    // the listener is never called from this branch.
                                                    DialogHelper.apiLogicSelectorByErrors(activity, LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, jsonData.errors);
                                                } else {
                                                    //------------------------------------------
                                                    // システムエラー
                                                    //------------------------------------------
                                                    new Handler(activity.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                new Handler(activity.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                                    }
                                                });
                                                EventLogUtil.lastException("Version JSON parse Error.");
                                                return;
                                            }
                                        }

                                        // Every failed request clears the stored device token
                                        // first. The boolean from DialogHelper only chooses
                                        // between two ways of returning, so this callback never
                                        // calls the listener.
                                        @Override
                                        public void error(int errorCode) {
                                            //----------------------------------------------------
                                            //  エラー検出後処理
                                            //----------------------------------------------------
                                            // デバイストークン削除
                                            PrefelenceHelper.putDeviceToken("");

                                            if (DialogHelper.afterTheApiResponseErrorCode(activity, LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, errorCode)) {
                                                return;
                                            }
                                        }
                                    });
                        } else {
                            //------------------------------------------
                            // デバイストークン発行なし
                            // 次のロジックへ
                            //------------------------------------------
                            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN);
                        }
                    }

                    // If the FCM service itself fails, the stored token is cleared and the
                    // network-error dialog is opened under the FCM start-service id, not the
                    // registration id.
                    @Override
                    public void serviceError() {
                        LogUtil.d("[serviceError]");
                        PrefelenceHelper.putDeviceToken("");
                        //------------------------------------------
                        // ネットワーク接続エラー　ダイアログ表示
                        //------------------------------------------
                        activity.openNetworkErrorDialog(LogicId.LOGIC_FCM_START_SERVICE);
                    }
                }
        );
    }


    //--------------------------------------------------
    // 自動ログイン
    //--------------------------------------------------
    public static void logicAutoLogin(final BaseActivity activity, final ILogicCompleteListener listener) {
        // Decides from the stored access token and its expiry string whether a refresh is needed.
        // Every branch that does not refresh calls the listener with the auto-login id, so the
        // flow continues even when no login data is stored.
        LogUtil.d("[logicAutoLogin] ----------");

        //----------------------------------------------------
        // 保持アクセストークンの確認
        //----------------------------------------------------
        if (!StringUtil.isNullOrEmpty(PrefelenceHelper.getAccessToken()))
        //----------------------------------------------------
        // アクセストークンあり
        //----------------------------------------------------
        // 保持アクセストークン有効期限確認
        {
            LogUtil.d("  保持アクセストークンあり");
            //----------------------------------------------------
            // 保持アクセストークン有効期限が存在するか
            //----------------------------------------------------
            String accessTokenExpire = PrefelenceHelper.getAccessTokenExpire();
            // A token stored without an expiry is accepted as it is, with no expiry comparison and
            // no server request.
            if (StringUtil.isNullOrEmpty(accessTokenExpire)) {
                //----------------------------------------------------
                // アクセストークン有効期限なし
                //
                // 次画面へ移行
                //----------------------------------------------------
                LogUtil.d("  保持アクセストークン有効期限なし");
                listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
            } else {
                //----------------------------------------------------
                // アクセストークン有効期限あり
                //
                // 有効期限切れの場合のみ、リフレッシュトークンで更新確認
                // 有効期限内の場合は、次画面へ移行
                //----------------------------------------------------
                LogUtil.d("  保持アクセストークン有効期限あり");

                // The stored expiry string is converted by DateTimeHelper into milliseconds, so it
                // can be compared with the device clock read on the next line.
                long limit = DateTimeHelper.convertUTCMillis(accessTokenExpire);
                long now = System.currentTimeMillis();

                //----------------------------------------------------
                // 時刻の比較
                //----------------------------------------------------
                LogUtil.d(" -- 時刻比較 --");
                LogUtil.d("   有効期限 = " + limit);
                LogUtil.d("   システム = " + now);
                // Example: limit 1,000 and now 2,000 gives limit < now and a refresh, while equal
                // values still count as valid. The refresh gets the activity, cast to
                // SplashActivity, as its listener rather than the listener passed in, so its
                // completion goes to the activity.
                if (limit < now) {
                    //----------------------------------------------------
                    // 有効期限切れのため、更新確認
                    //----------------------------------------------------
                    logicAccessTokenRefresh(activity, (SplashActivity) activity);
                } else {
                    //----------------------------------------------------
                    // 有効期限内
                    //
                    // 次画面へ移行
                    //----------------------------------------------------
                    LogUtil.d("   ※有効期限内と判定されたため、次画面へ移行します。");
                    listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
                }
            }
        } else
        //----------------------------------------------------
        // アクセストークンなし
        //----------------------------------------------------
        // 次画面へ移行
        {
            LogUtil.d("  保持アクセストークンなし");
            // Having no stored token is not an error here; the splash flow simply continues
            // without login data.
            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
        }
    }


    //--------------------------------------------------
    // アクセストークンの更新
    //--------------------------------------------------
    public static void logicAccessTokenRefresh(final BaseActivity activity, final ILogicCompleteListener listener) {
        // Validates the stored refresh token with the server. A valid one yields a new access
        // token, expiry and refresh token, which are stored before logicAccessTokenCheck runs with
        // the same listener. An expired or missing one wipes the auto-login data, sets the top
        // page as the startup page and continues.
        LogUtil.d("[logicAccessTokenRefresh] ----------");

        //----------------------------------------------------
        // 保持リフレッシュトークンの確認
        //----------------------------------------------------
        String refreshToken = PrefelenceHelper.getRefreshToken();
        // Without a refresh token no request is made at all; the else branch at the end of the
        // method handles that case.
        if (!StringUtil.isNullOrEmpty(refreshToken))
        //----------------------------------------------------
        // リフレッシュトークン存在
        //----------------------------------------------------
        // リフレッシュトークン更新
        {
            LogUtil.d("  保持リフレッシュトークンあり");
            //----------------------------------------------------
            // リフレッシュトークン有効確認API
            //----------------------------------------------------
            // json
            String jsonRequest = JsonHelper.buildRequestIsValidRefreshToken(refreshToken);

            // Both this step's success path and logicAccessTokenCheck report completion under
            // LOGIC_CONTENTION_AUTO_LOGIN, so the caller sees a single auto-login outcome
            // whichever step ends the chain.
            HttpConnectiionUtil.httpApiConnect(
                    LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH,
                    Const.URL_API_ACCESS_TOKEN_REFRESH,
                    jsonRequest,
                    new IHttpResult() {
                        @Override
                        public void success(int logicCode, String body) {
                            try {
                                Gson gson = new Gson();
                                // Fields are read straight from the decoded object. A null body,
                                // or an OK status without a data object, throws, and the catch
                                // clears the login data.
                                ApiResponseRefreshTokenJson jsonData = gson.fromJson(body, ApiResponseRefreshTokenJson.class);

                                LogUtil.d(" status = " + jsonData.status);
                                LogUtil.d(" body = " + jsonData.data);
                                LogUtil.d(" errors = " + jsonData.errors);

                                // Within an OK status, result is compared with literal values. 1
                                // means the refresh token is still valid, 0 means it has expired,
                                // and any other value clears the login data and shows the
                                // system-error dialog.
                                if (ApiResponse.STATUS_OK == jsonData.status) {
                                    LogUtil.d(" result = " + jsonData.data.result);
                                    //----------------------------------------------------
                                    // リフレッシュトークン 有効期限内
                                    //----------------------------------------------------
                                    if (1 == jsonData.data.result) {
                                        LogUtil.d("[リフレッシュトークン有効期限内]");
                                        LogUtil.d("  " + jsonData.data.access_token_create_date);
                                        LogUtil.d("  " + jsonData.data.access_token_limit_date);
                                        LogUtil.d("  " + jsonData.data.refresh_token_create_date);
                                        LogUtil.d("  " + jsonData.data.refresh_token_limit_date);

                                        //----------------------------------------------------
                                        // 取得したトークンの保存
                                        //----------------------------------------------------
                                        PrefelenceHelper.putAccessToken(jsonData.data.access_token);
                                        // All three values are written before the check is called,
                                        // because logicAccessTokenCheck reads the access token
                                        // back from preferences instead of taking it as an
                                        // argument.
                                        PrefelenceHelper.putAccessTokenExpire(jsonData.data.access_token_limit_date);
                                        PrefelenceHelper.putRefreshToken(jsonData.data.refresh_token);

                                        //----------------------------------------------------
                                        // トークン有効性チェックメソッド呼び出し
                                        //----------------------------------------------------
                                        logicAccessTokenCheck(activity, listener);
                                    } else {
                                        //----------------------------------------------------
                                        // リフレッシュトークン 有効期限切れ
                                        //----------------------------------------------------
                                        if (0 == jsonData.data.result) {
                                            LogUtil.d("[リフレッシュトークン有効期限切れ]");
                                            //----------------------------------------------------
                                            // トークン破棄　※ログイン情報をリセット
                                            //----------------------------------------------------
                                            PrefelenceHelper.clearAutoLoginData();
                                            // The startup page is set before the listener is
                                            // called, so the value is already in place when the
                                            // flow moves on.
                                            activity.setStartupPageUrl(Const.URL_TOP_PAGE);

                                            //----------------------------------------------------
                                            // 次画面へ移行
                                            //----------------------------------------------------
                                            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
                                        } else {
                                            PrefelenceHelper.clearAutoLoginData();

                                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                                }
                                            });
                                        }
                                    }
                                } else if (ApiResponse.STATUS_MAINTENANCE == jsonData.status) {
                                    //------------------------------------------
                                    // メンテナンス画面
                                    //------------------------------------------
                                    activity.openMaintenanceDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH, jsonData.errors.get(0).message);
                                } else if (ApiResponse.STATUS_ERRORS == jsonData.status) {
                                    //------------------------------------------
                                    // エラー内容に応じた処理
                                    //------------------------------------------
                                    ApiResponseLogic resultAfter = DialogHelper.apiLogicSelectorByErrors(activity, LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH, jsonData.errors);

                                    // Only the refresh-token timeout outcome continues here. It
                                    // blanks the three token values one by one instead of calling
                                    // clearAutoLoginData, and any other outcome returns without
                                    // calling the listener.
                                    if (ApiResponseLogic.REFRESH_TOKLEN_TIMEOUT == resultAfter) {
                                        PrefelenceHelper.putAccessToken("");
                                        PrefelenceHelper.putAccessTokenExpire("");
                                        PrefelenceHelper.putRefreshToken("");
                                        activity.setStartupPageUrl(Const.URL_TOP_PAGE);
                                        //----------------------------------------------------
                                        // 次画面へ移行
                                        //----------------------------------------------------
                                        listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
                                    }
                                } else {
                                    //------------------------------------------
                                    // システムエラー
                                    //------------------------------------------
                                    PrefelenceHelper.clearAutoLoginData();
                                    new Handler(activity.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // The catch also clears the auto-login data, so a response that
                                // cannot be decoded ends the stored login as well as showing the
                                // error dialog.
                                PrefelenceHelper.clearAutoLoginData();
                                new Handler(activity.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                    }
                                });
                                EventLogUtil.lastException("Version JSON parse Error.");
                            }
                        }

                        // Transport errors are decided by DialogHelper alone. The stored tokens
                        // are left as they are, and the listener is not called here.
                        @Override
                        public void error(int errorCode) {
                            //----------------------------------------------------
                            //  エラー検出後処理
                            //----------------------------------------------------
                            if (DialogHelper.afterTheApiResponseErrorCode(activity, LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH, errorCode)) {
                                return;
                            }
                        }
                    });
        }
        //----------------------------------------------------
        // リフレッシュトークンなし
        //----------------------------------------------------
        else {
            //----------------------------------------------------
            // トークン破棄　※ログイン情報をリセット
            //----------------------------------------------------
            LogUtil.d("  保持リフレッシュトークンなし");
            // Same reset as an expired refresh token: the login data is cleared, the top page is
            // set, and then the flow continues.
            PrefelenceHelper.clearAutoLoginData();

            activity.setStartupPageUrl(Const.URL_TOP_PAGE);

            //----------------------------------------------------
            // 次画面へ移行
            //----------------------------------------------------
            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
        }
    }


    //--------------------------------------------------
    // アクセストークンの有効性チェック
    //--------------------------------------------------
    public static void logicAccessTokenCheck(final BaseActivity activity, final ILogicCompleteListener listener) {
        // Asks the server whether the stored access token is valid. A valid token continues with
        // nothing changed, while an expired token or error code 0101 clears the login data, sets
        // the top page and continues. Maintenance only opens its dialog, and every other outcome
        // clears the data and opens the system-error dialog.
        LogUtil.d("[logicAccessTokenCheck] ----------");
        //----------------------------------------------------
        // アクセストークンの取得
        //----------------------------------------------------
        String accessToken = PrefelenceHelper.getAccessToken();

        //----------------------------------------------------
        // アクセストークンが存在しない場合、次画面へ移行
        //----------------------------------------------------
        if (true == StringUtil.isNullOrEmpty(accessToken)) {
            // With no token there is nothing to check, so the step completes without a request and
            // without changing the startup page.
            listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
            return;
        }

        String jsonRequest = JsonHelper.buildRequestIsValidAccessToken(accessToken);

        HttpConnectiionUtil.httpApiConnect(
                LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK,
                Const.URL_API_ACCESS_TOKEN_CHECK,
                jsonRequest, new IHttpResult() {
                    @Override
                    public void success(int logicCode, String body) {

                        try {
                            Gson gson = new Gson();
                            ApiResponseAccessTokenJson jsonData = gson.fromJson(body, ApiResponseAccessTokenJson.class);

                            LogUtil.d(" status = " + jsonData.status);
                            LogUtil.d(" body = " + jsonData.data);
                            LogUtil.d(" errors = " + jsonData.errors);

                            WebViewHelper.dumpCookies();

                            if (ApiResponse.STATUS_OK == jsonData.status) {
                                LogUtil.d(" result = " + jsonData.data.result);
                                //------------------------------------------
                                //  アクセストークン期限切れ
                                //------------------------------------------
                                if (jsonData.data.result == ApiResponse.RESULT_ACCESS_TOKEN_TIMEOUT) {
                                    LogUtil.d("  保持リフレッシュトークンなし");
                                    PrefelenceHelper.clearAutoLoginData();
                                    activity.setStartupPageUrl(Const.URL_TOP_PAGE);
                                    listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
                                } else {
                                    //----------------------------------------------------
                                    // 有効期限OK
                                    //----------------------------------------------------
                                    if (ApiResponse.RESULT_ACCESS_TOKEN_OK == jsonData.data.result) {
                                        listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
                                    } else {
                                        // A result that is neither timeout nor OK counts as a
                                        // system error once the login data has been cleared.
                                        PrefelenceHelper.clearAutoLoginData();

                                        new Handler(activity.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                            }
                                        });
                                    }
                                }
                            } else if (ApiResponse.STATUS_MAINTENANCE == jsonData.status) {
                                //------------------------------------------
                                // メンテナンス画面
                                //------------------------------------------
                                activity.openMaintenanceDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK, jsonData.errors.get(0).message);
                            } else if (ApiResponse.STATUS_ERRORS == jsonData.status) {
                                // Only the first error's code is examined. Code 0101 gets the same
                                // reset-and-continue handling as an expired token, and an empty
                                // errors list throws into the catch below.
                                if ("0101".equals(jsonData.errors.get(0).code)) {
                                    PrefelenceHelper.clearAutoLoginData();
                                    activity.setStartupPageUrl(Const.URL_TOP_PAGE);
                                    listener.onLogicComplete(LogicId.LOGIC_CONTENTION_AUTO_LOGIN);
                                } else {
                                    //------------------------------------------
                                    // 保持情報を削除し、エラーダイアログを表示
                                    //------------------------------------------
                                    PrefelenceHelper.clearAutoLoginData();

                                    new Handler(activity.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                        }
                                    });
                                }
                            } else {
                                //------------------------------------------
                                // システムエラー
                                // 保持情報を削除
                                //------------------------------------------
                                PrefelenceHelper.clearAutoLoginData();
                                new Handler(activity.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Here the clearing happens inside the posted Runnable, just before
                            // the dialog opens, rather than before the post as in the branches
                            // above.
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    PrefelenceHelper.clearAutoLoginData();
                                    activity.openSystemErrorDialog(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK, Const.DEFAULT_SYSTEM_ERROR_CODE);
                                }
                            });
                            EventLogUtil.lastException("Version JSON parse Error.");
                        }
                    }

                    // Transport errors leave the stored tokens in place, including ones just
                    // written by a refresh, and defer entirely to DialogHelper; the listener is
                    // not called.
                    @Override
                    public void error(int errorCode) {
                        //----------------------------------------------------
                        //  エラー検出後処理
                        //----------------------------------------------------
                        if (DialogHelper.afterTheApiResponseErrorCode(activity, LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK, errorCode)) {
                            return;
                        }
                    }
                });
    }


    //--------------------------------------------------
    // プッシュ メッセージの受信時処理
    //--------------------------------------------------
    public static void logicNotificationTaped(Bundle extras) {
        //----------------------------------------------------
        // 通知タグが存在するか
        //----------------------------------------------------
        String deliveryId;
        // getString is wrapped so that a null extras Bundle, which throws here, ends the method
        // after a log line instead of propagating to the caller. A missing key returns the null
        // default without throwing.
        try {
            deliveryId = extras.getString(Const.EXTRA_DELIVERY_ID, null);
        } catch (Exception e) {
            LogUtil.d("  EXTRA_DELIVERY_ID キーが 無い です。");
            return;
        }
        // Both a missing key and an empty id skip the database. Otherwise setUnRead is called with
        // false for that delivery id.
        if (!StringUtil.isNullOrEmpty(deliveryId)) {
            LogUtil.d("  notificationTag(配信管理番号) = " + deliveryId);
            NotificationHistoryDbHelper.setUnRead(deliveryId, false);
        } else {
            LogUtil.d("  notificationTag が NULL です。");
        }
    }
}
