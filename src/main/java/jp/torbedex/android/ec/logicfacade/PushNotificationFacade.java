/*
 * Fetches the FCM device token and reports whether it differs from the stored one. startFcmService
 * starts a polling thread and then joins it, so the caller is blocked for the whole poll. The last
 * token read stays in the public static newDeviceToken after the call. The new token is compared
 * with PrefelenceHelper's stored token; a changed token is saved before it is reported, and an
 * unchanged one is reported as is. A null or empty token is reported through serviceError.
 */
package jp.torbedex.android.ec.logicfacade;

import com.google.firebase.iid.FirebaseInstanceId;

import jp.torbedex.android.ec.IFcmServiceResult;
import jp.torbedex.android.ec.SplashActivity;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;

public class PushNotificationFacade {

    //サービスインスタンスが準備できるまで、……デバイストークンが取得できるまで、ループ処理
    //500ミリ秒 × 20回
    private static final int LOOP_MAX = 20;
    /**
     * The interval is in milliseconds: 20 polls of 500 ms each give a wait of about 10 seconds.
     */
    private static final long LOOP_INTERVAL = 500;

    public static String newDeviceToken = null;

    /**
     * プッシュ通知のデバイストークンを再取得する
     */
    public static void startFcmService(final SplashActivity splashActivity, final IFcmServiceResult result) {
        // 別スレッドで準備完了を待機
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                //処理を始めましたのログを出力する
                LogUtil.d("[FCM 端末トークン取得を開始しました。");
                for (int i = 0; i < LOOP_MAX; i++) {
                    // token取得開始
                    newDeviceToken = FirebaseInstanceId.getInstance().getToken();
                    LogUtil.d(i + " : " + newDeviceToken);

                    if (newDeviceToken == null) {
                        try {
                            // The sleep also follows the 20th failed poll, so an attempt that
                            // never gets a token blocks for the full 10 seconds. An interrupted
                            // sleep is logged and polling moves straight on.
                            Thread.sleep(LOOP_INTERVAL);
                        } catch (InterruptedException e) {
                            LogUtil.e("[FCM] 端末トークン取得スレッドの休止に失敗しました。");
                            e.printStackTrace();
                        }

                    } else {
                        LogUtil.d("取得成功。");
                        break;
                    }
                }
            }
        });

        th.start();

        try {
            // join blocks the calling thread until polling ends, so the code below always sees the
            // final value of newDeviceToken.
            th.join();
        } catch (InterruptedException e) {
            LogUtil.e("端末トークン取得スレッドの起動に失敗しました。");
            e.printStackTrace();
        }

        //サービスの起動完了です

        String oldDeviceToken = PrefelenceHelper.getDeviceToken();

        LogUtil.d("Instance Token (old): \"" + oldDeviceToken + "\"");
        LogUtil.d("Instance Token (new): \"" + newDeviceToken + "\"");

        if (!StringUtil.isNullOrEmpty(newDeviceToken)) {

            // When the tokens match, the stored token is not rewritten and
            // LOGIC_FCM_TOKEN_NOT_CHANGED is reported with the same token.
            if (!oldDeviceToken.equals(newDeviceToken)) {

                // 今回のトークンを保存
                PrefelenceHelper.putDeviceToken(newDeviceToken);

                // UIウィジットへの情報連携
                result.serviceSuccess(LogicId.LOGIC_FCM_TOKEN_CHANGED, newDeviceToken);

            } else {
                result.serviceSuccess(LogicId.LOGIC_FCM_TOKEN_NOT_CHANGED, newDeviceToken);
            }
        } else {
            LogUtil.d("FCM SDK から、端末トークンが取得できませんでした。");

            if (result != null) {
                result.serviceError();
            }

        }

    }
}
