/*
 * Maps API failures to the activity's error dialogs and to an ApiResponseLogic result that the
 * caller acts on. afterTheApiResponseErrorCode branches on an HTTP-style status.
 * apiLogicSelectorByErrors reads the first ErrorJson's code and chooses between system error,
 * timeout, device token and maintenance handling, and some logic ids get a result but no dialog.
 * shouldCloseDialog dismisses every open DialogFragment of the activity.
 */
package jp.torbedex.android.ec.helper;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.torbedex.android.ec.BaseActivity;
import jp.torbedex.android.ec.common.ApiResponseLogic;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.entity.jsonobject.ErrorJson;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;

public class DialogHelper
{
    /**
     * エラーコードにより処理を分岐（常にtrueを返す）
     */
    public static boolean afterTheApiResponseErrorCode(BaseActivity activity, int logicId, int code)
    {
        // 300～399
        if(code >= 300 && code <= 399) {
            // A status from 300 to 399 shows the system error dialog with the default code instead
            // of the status.
            activity.openSystemErrorDialog(logicId, Const.DEFAULT_SYSTEM_ERROR_CODE);
            return true;
        }
        // 400～499
        else if(code >= 400 && code <= 499) {
            activity.openServerErrorDialog(logicId, code + "");
            return true;
        }
        // 500～599
        else if(code >= 500 && code <= 599) {
            activity.openServerErrorDialog(logicId, code + "");
            return true;
        }
        // Statuses outside 300 to 599, such as 200 or 0, also land here, so every code outside 300
        // to 399 gets the server error dialog with its number as text; for example, 404 becomes
        // "404".
        activity.openServerErrorDialog(logicId, code + "");
        return true;
    }


    /***
     * エラーコードによって処理を分岐する(デフォがエラーポップアップダイアログ)
     * @param errors エラーコード
     */
    public synchronized static ApiResponseLogic apiLogicSelectorByErrors(BaseActivity activity, int logicId, ArrayList<ErrorJson> errors)
    {
        // Because the method is synchronized static, calls from different threads are serialised
        // on the DialogHelper class. A null or empty list returns SYSTEM_ERROR without opening any
        // dialog.
        if(errors == null) return ApiResponseLogic.SYSTEM_ERROR;
        if(errors.isEmpty()) return ApiResponseLogic.SYSTEM_ERROR;
        // Only the first error is examined, and later entries are ignored. A null code makes the
        // string switch throw NullPointerException.
        String errorCode = errors.get(0).code;
        String message = errors.get(0).message;

        switch(errorCode)
        {
            // Oauth 0001 ～ 0006
            case "0001" :
            // For 0001 to 0006, the token check id maps to SYSTEM_ERROR and the refresh id maps to
            // REFRESH_TOKLEN_TIMEOUT. Any other id opens the timeout dialog and returns
            // TOKEN_TIMEOUT.
            case "0002" :
            case "0003" :
            case "0004" :
            case "0005" :
            case "0006" :
                // For these codes, the access token check and refresh ids return a result without
                // opening any dialog, and the caller handles them.
                if(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK == logicId)
                { // リフレッシュでの発生はタイムアウト(ログイン切れに)
                    return ApiResponseLogic.SYSTEM_ERROR;
                }
                else if(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH == logicId)
                { // オートトークンでの発生はリフレッシュ処理
                    return ApiResponseLogic.REFRESH_TOKLEN_TIMEOUT;
                } else { // 全てタイムアウト処理
                    activity.openTimeoutDialog(logicId);
                    return ApiResponseLogic.TOKEN_TIMEOUT;
                }
            // Oauth 0007 ～ 0009
            case "0007" :
            case "0008" :
            case "0009" :
                // Codes 0007 to 0009 always open the system error dialog with the server's code,
                // whatever the logic id.
                activity.openSystemErrorDialog(logicId, errorCode);
                return ApiResponseLogic.SYSTEM_ERROR;
            // Api 0010 ～ 0016
            case "0010" :
            case "0011" :
            case "0012" :
            case "0013" :
            case "0014" :
            case "0015" :
            case "0016" :
                // For 0010 to 0016, only the device token registration id gets the device token
                // dialog and DEVICE_TOKEN_WORNING. Every other id gets the system error dialog
                // with the code.
                if(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN == logicId)
                { // デバイストークンの取得のところに飛んで来たら、レアケースで終了させる
                    // The dialog is opened with the device token id directly, which is the same as
                    // logicId in this branch.
                    activity.openDeviceTokenErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN);
                    return ApiResponseLogic.DEVICE_TOKEN_WORNING;
                }
                else {
                    activity.openSystemErrorDialog(logicId, errorCode);
                    return ApiResponseLogic.SYSTEM_ERROR;
                }
            // Web 0101 ～ 0102
            case "0101" :
            case "0102" :
                // Codes 0101 and 0102 follow exactly the same id rules as 0001 to 0006.
                if(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK == logicId)
                { // リフレッシュでの発生はタイムアウト(ログイン切れに)
                    return ApiResponseLogic.SYSTEM_ERROR;
                }
                else if(LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH == logicId)
                { // オートトークンでの発生はリフレッシュ処理
                    return ApiResponseLogic.REFRESH_TOKLEN_TIMEOUT;
                } else { // 全てタイムアウト処理
                    activity.openTimeoutDialog(logicId);
                    return ApiResponseLogic.TOKEN_TIMEOUT;
                }
            // Web 0103 ～ 0104
            case "0103" :
            case "0104" :
                // Codes 0103 and 0104 follow the same id rules as 0010 to 0016.
                if(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN == logicId)
                { // デバイストークンの取得のところに飛んで来たら、レアケースで終了させる
                    activity.openDeviceTokenErrorDialog(LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN);
                    return ApiResponseLogic.DEVICE_TOKEN_WORNING;
                }
                else
                {
                    activity.openSystemErrorDialog(logicId, errorCode);
                    return ApiResponseLogic.SYSTEM_ERROR;
                }
            // System 9000
            case "9000" :
                activity.openSystemErrorDialog(logicId, errorCode);
                return ApiResponseLogic.SYSTEM_ERROR;
            // Maintenance 9100
            case "9100" :
                // Only 9100 passes the server's message text to a dialog; the other branches pass
                // the code.
                activity.openMaintenanceDialog(logicId, message);
                return ApiResponseLogic.MAINTENANCE;
            default :
                // Unknown codes fall back to the system error dialog, the same handling as 9000.
                activity.openSystemErrorDialog(logicId, errorCode);
                return ApiResponseLogic.SYSTEM_ERROR;
        }
    }

    // public interface ========================================================

    public static boolean shouldCloseDialog(BaseActivity activity)
    {
        boolean result = false;
        EventLogUtil.lastAction("SOULD CLOSE DIALOG");

        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            LogUtil.d("=== Fragment List ===");
            for(int i = 0; i < fragmentList.size(); i++)
            {
                Fragment fragment = fragmentList.get(i);
                LogUtil.d("  - " + fragment.getClass().getSimpleName());
                // Every DialogFragment found is dismissed, not just the first, and result becomes
                // true once any dialog is dismissed.
                if(fragment instanceof DialogFragment)
                {
                    DialogFragment dialog = (DialogFragment)fragment;
                    dialog.dismiss();
                    result = true;
                }
            }
        } catch(Exception e)
        {
            // Any exception while listing or dismissing is printed and swallowed. Dialogs
            // dismissed before the exception still count, so the method can still return true.
            e.printStackTrace();
        }

        return result;
    }
}
