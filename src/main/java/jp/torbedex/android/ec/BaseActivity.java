/*
 * Shared base for SplashActivity and MainActivity that shows dialogs by message rather than
 * directly. Each open method records the dialog name with EventLogUtil.lastDialog and calls
 * openDialog, which finds the current screen's fragment by tag and posts a message on that
 * fragment's handler. DialogHandler decodes the message in processMessage and shows the matching
 * DialogFragment on the activity given to setActivity. Messages that reach a handler with no
 * activity set, or with an activity of another type, show nothing. The class also toggles the
 * progress bar in the activity's layout.
 */
package jp.torbedex.android.ec;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;

import jp.torbedex.android.ec.common.PauseHandler;
import jp.torbedex.android.ec.entity.DialogProcessMessageEntity;
import jp.torbedex.android.ec.fragments.BaseFragment;
import jp.torbedex.android.ec.fragments.dialog.CloseDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.DeviceTokenErrorDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.LogoutConfirmDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MaintenanceDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MajorUpdateDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NeedLoginDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NetworkErrorDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NotificationHistoryDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.TimeoutDialogFragment;
import jp.torbedex.android.ec.fragments.main.WebViewFragment;
import jp.torbedex.android.ec.fragments.splash.SplashFragment;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;

public class BaseActivity extends FragmentActivity {
    /**
     * With a delay of 0, sendMessageDelayed still queues the message behind those already pending
     * instead of running it inline.
     */
    static final long DIALOG_DELAY = 0;
    /**
     * These dialog ids travel in msg.arg1; processMessage switches on them, and a value outside 1
     * to 9 reaches the default case and shows nothing.
     */
    static final int MSG_SHOW_MAINTENANCE_DIALOG = 1;
    static final int MSG_SHOW_MAJOR_UPDATE_DIALOG = 2;
    static final int MSG_SHOW_NETWORK_ERROR_DIALOG = 3;
    static final int MSG_SHOW_TIMEOUT_DIALOG = 4;
    static final int MSG_SHOW_ERROR_DIALOG = 5;
    static final int MSG_SHOW_LOGOUT_CONFIRM_DIALOG = 6;
    static final int MSG_SHOW_DEVICE_TOKEN_ERROR_DIALOG = 7;
    static final int MSG_SHOW_NEED_LOGIN_DIALOG = 8;
    static final int MSG_SHOW_NOTIFICATION_HISTORY_DIALOG = 9;

    /**
     * Turns dialog messages into DialogFragments, using the activity stored by setActivity to
     * reach its FragmentManager.
     */
    public static class DialogHandler extends PauseHandler {
        protected Activity activity;

        /**
         * The activity must be a SplashActivity or a MainActivity; null or any other type makes
         * processMessage ignore every message.
         */
        public final void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected final void processMessage(Message msg) {
            // The two checks each accept one activity type; whichever matches leaves baseActivity
            // non-null.
            BaseActivity baseActivity = null;

            if (activity instanceof SplashActivity) {
                baseActivity = (BaseActivity) activity;
            }

            if (activity instanceof MainActivity) {
                baseActivity = (BaseActivity) activity;
            }

            if (baseActivity != null) {
                // msg.obj must be a non-null DialogProcessMessageEntity, as openDialog supplies;
                // any other object fails this cast.
                final DialogProcessMessageEntity entity = (DialogProcessMessageEntity) msg.obj;
                // logicId comes from the entity, not from msg.arg2, although openDialog writes it
                // to both.
                final int logicId = entity.logicId;

                LogUtil.d("** Dialog logicId = " + logicId);
                LogUtil.d("** Dialog obj = " + entity.bodyText);

                // Only messages marked with MSG_WHAT are handled; any other what value is ignored.
                if (msg.what == MSG_WHAT) {
                    switch (msg.arg1) {
                        // Each case builds the fragment with logicId and shows it with its class's
                        // simple name as the tag; only the maintenance, error and need-login
                        // dialogs also take bodyText.
                        case MSG_SHOW_MAINTENANCE_DIALOG:
                            // メンテナンス中ダイアログ
                            MaintenanceDialogFragment.newInstance(logicId, entity.bodyText)
                                    .show(baseActivity.getSupportFragmentManager(), MaintenanceDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_MAJOR_UPDATE_DIALOG:
                            // WEBメンテナンス中ダイアログ（アプリ強制バージョンアップ）
                            MajorUpdateDialogFragment.newInstance(logicId).show(baseActivity.getSupportFragmentManager(), MajorUpdateDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_NETWORK_ERROR_DIALOG:
                            // ネットワークエラーダイアログ
                            NetworkErrorDialogFragment.newInstance(logicId).show(baseActivity.getSupportFragmentManager(), NetworkErrorDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_TIMEOUT_DIALOG:
                            // タイムアウトダイアログ
                            TimeoutDialogFragment.newInstance(logicId).show(baseActivity.getSupportFragmentManager(), TimeoutDialogFragment.class.getSimpleName());
                            break;
                        // Shared by server and system errors, which differ only in the bodyText
                        // composed by their open methods.
                        case MSG_SHOW_ERROR_DIALOG:
                            // エラーダイアログ
                            CloseDialogFragment.newInstance(logicId, entity.bodyText)
                                    .show(baseActivity.getSupportFragmentManager(), CloseDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_LOGOUT_CONFIRM_DIALOG:
                            LogoutConfirmDialogFragment.newInstance(logicId).show(baseActivity.getSupportFragmentManager(), LogoutConfirmDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_DEVICE_TOKEN_ERROR_DIALOG:
                            // デバイストークンエラーダイアログ
                            DeviceTokenErrorDialogFragment.newInstance(logicId).show(baseActivity.getSupportFragmentManager(), DeviceTokenErrorDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_NEED_LOGIN_DIALOG:
                            // ログイン説得ダイアログ
                            NeedLoginDialogFragment.newInstance(logicId, entity.bodyText)
                                    .show(baseActivity.getSupportFragmentManager(), NeedLoginDialogFragment.class.getSimpleName());
                            break;
                        case MSG_SHOW_NOTIFICATION_HISTORY_DIALOG:
                            // アプリのお知らせダイアログ
                            NotificationHistoryDialogFragment.newInstance(logicId)
                                    .show(baseActivity.getSupportFragmentManager(), NotificationHistoryDialogFragment.class.getSimpleName());
                            break;
                        default:
                            break;

                    }
                }
            }
        }

        @Override
        protected final boolean storeMessage(Message message) {
            return true;
        }
    }

    /**
     * The layout must contain activity_progressBar, or findViewById returns null and this call
     * throws.
     */
    public void showProgressBar() {
        ((ProgressBar) findViewById(R.id.activity_progressBar)).setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
     */
    public void hideProgressBar() {
        ((ProgressBar) findViewById(R.id.activity_progressBar)).setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing in this class.
     */
    public void setStartupPageUrl(String url) {
    }

    /**
     * ネットワークエラーダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openNetworkErrorDialog(int logicId) {
        // The name is logged before openDialog runs, so it is recorded even when no fragment is
        // found and no dialog appears.
        EventLogUtil.lastDialog("NetworkError");

        openDialog(MSG_SHOW_NETWORK_ERROR_DIALOG, logicId, null);
    }

    /**
     * タイムアウトダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openTimeoutDialog(int logicId) {
        EventLogUtil.lastDialog("Timeout");

        openDialog(MSG_SHOW_TIMEOUT_DIALOG, logicId, null);
    }

    /**
     * WEBメンテナンス中ダイアログ（アプリ強制バージョンアップ）の表示
     *
     * @param logicId ユニークID
     */
    public void openMajorUpdateDialog(int logicId) {
        EventLogUtil.lastDialog("MajorUpdate");

        openDialog(MSG_SHOW_MAJOR_UPDATE_DIALOG, logicId, null);
    }

    /**
     * デバイストークンエラーダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openDeviceTokenErrorDialog(int logicId) {
        EventLogUtil.lastDialog("DeviceTokenError");

        openDialog(MSG_SHOW_DEVICE_TOKEN_ERROR_DIALOG, logicId, null);
    }

    /**
     * メンテナンス中ダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openMaintenanceDialog(int logicId, String responseMessage) {
        EventLogUtil.lastDialog("Maintenance");

        openDialog(MSG_SHOW_MAINTENANCE_DIALOG, logicId, responseMessage);
    }

    /**
     * サーバエラーダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openServerErrorDialog(int logicId, String resultCode) {
        // The log line records the result code together with the device id from PrefelenceHelper.
        EventLogUtil.lastDialog("ServerError(" + resultCode + ")DeviceID: " + PrefelenceHelper.getDeviceId());

        // The body is the localized server-error text with resultCode appended directly: for
        // resultCode "E01" it is that text followed by "E01", with no separator.
        StringBuilder bodyTextCode = new StringBuilder(App.getInstance().getString(R.string.dialog_message_server_error));
        bodyTextCode.append(resultCode);

        openDialog(MSG_SHOW_ERROR_DIALOG, logicId, bodyTextCode.toString());
    }

    /**
     * システムエラーダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openSystemErrorDialog(int logicId, String errorCode) {
        EventLogUtil.lastDialog("SystemError(" + errorCode + ")DeviceID: " + PrefelenceHelper.getDeviceId());

        // Built like the server-error body: the system-error text with errorCode appended.
        StringBuilder bodyTextCode = new StringBuilder(App.getInstance().getString(R.string.dialog_message_system_error));
        bodyTextCode.append(errorCode);

        openDialog(MSG_SHOW_ERROR_DIALOG, logicId, bodyTextCode.toString());
    }

    /**
     * ログアウト確認ダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openLogoutConfirmDialog(int logicId) {
        EventLogUtil.lastDialog("LogoutConfirm");

        openDialog(MSG_SHOW_LOGOUT_CONFIRM_DIALOG, logicId, null);
    }

    /**
     * ログイン説得ダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openNeedLoginDialog(int logicId) {
        EventLogUtil.lastDialog("NeedLogin");

        // Unlike the other dialogs without a message argument, this one passes body text, taken
        // from a string resource.
        openDialog(MSG_SHOW_NEED_LOGIN_DIALOG, logicId, App.getInstance().getString(R.string.dialog_message_need_login));
    }

    /**
     * アプリのお知らせダイアログの表示
     *
     * @param logicId ユニークID
     */
    public void openNotificationHistoryDialog(int logicId) {
        EventLogUtil.lastDialog("NotificationHistory");

        openDialog(MSG_SHOW_NOTIFICATION_HISTORY_DIALOG, logicId, null);
    }

    /**
     * Marks messages posted by openDialog; processMessage only acts on messages with this what
     * value.
     */
    static final int MSG_WHAT = 4609089;

    /**
     * ダイアログの表示
     *
     * @param dialogId ダイアログID
     * @param logicId  ユニークID
     * @param bodyText ダイアログに表示する文言
     */
    private void openDialog(int dialogId, int logicId, String bodyText) {
        // The target fragment depends on the activity type: SplashFragment for SplashActivity and
        // WebViewFragment for MainActivity, each found by its class's simple name.
        FragmentManager manager = getSupportFragmentManager();

        BaseFragment fragment = null;

        if (this instanceof SplashActivity) {
            fragment = (BaseFragment) manager.findFragmentByTag(SplashFragment.class.getSimpleName());
        }

        if (this instanceof MainActivity) {
            fragment = (BaseFragment) manager.findFragmentByTag(WebViewFragment.class.getSimpleName());
        }

        // If no fragment is registered under that tag, the request is only logged; no dialog is
        // shown and it is not retried.
        if (fragment != null) {
            DialogProcessMessageEntity diaMessageEntity = new DialogProcessMessageEntity();
            diaMessageEntity.logicId = logicId;
            diaMessageEntity.bodyText = bodyText;
            // The fields match what processMessage reads: what is MSG_WHAT, arg1 the dialog id,
            // arg2 the logicId and obj the entity carrying logicId and bodyText.
            Message msg = fragment.handler.obtainMessage(MSG_WHAT, dialogId, logicId, diaMessageEntity);
            fragment.handler.sendMessageDelayed(msg, DIALOG_DELAY);
        } else {
            LogUtil.d("Dialogのオープンに失敗");
        }
    }
}
