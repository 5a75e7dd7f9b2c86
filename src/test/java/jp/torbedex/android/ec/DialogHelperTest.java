/*
 * Checks DialogHelper's two entry points against a running MainActivity. For each error list or
 * HTTP status, it asserts the returned ApiResponseLogic and which dialog class shows with what
 * text, or that none does.
 */
package jp.torbedex.android.ec;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import jp.torbedex.android.ec.common.ApiResponseLogic;
import jp.torbedex.android.ec.entity.jsonobject.ErrorJson;
import jp.torbedex.android.ec.fragments.dialog.CloseDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.DeviceTokenErrorDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MaintenanceDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.TimeoutDialogFragment;
import jp.torbedex.android.ec.helper.DialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * API error codes and HTTP statuses to the dialog each one opens on the main screen.
 */
public class DialogHelperTest extends AppTestBase {
    private MainActivity main;

    /**
     * Builds one error whose message is "message " plus the code; the maintenance dialog shows
     * that message, for example "message 9100".
     */
    private static ArrayList<ErrorJson> error(String code) {
        ErrorJson error = new ErrorJson();
        error.code = code;
        error.message = "message " + code;
        return new ArrayList<>(Collections.singletonList(error));
    }

    /**
     * The dialog now showing on the main screen, as "ClassName: text", closed after reading; null
     * when none shows.
     */
    private String shownDialog() throws Exception {
        // Settling first lets a posted dialog show. Dismissing and settling again leaves no dialog
        // for the next check.
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog().isShowing()) {
                String shown = fragment.getClass().getSimpleName() + ": " + text((DialogFragment) fragment);
                ((DialogFragment) fragment).dismiss();
                settle();
                return shown;
            }
        }
        return null;
    }

    @Test
    public void errorCodesChooseTheDialog() throws Exception {
        launchApp();
        main = waitFor(MainActivity.class);
        String systemError = app.getString(R.string.dialog_message_system_error);

        // Neither of these two codes shows a dialog, so one null check after both covers them.
        assertEquals(ApiResponseLogic.SYSTEM_ERROR, DialogHelper.apiLogicSelectorByErrors(main, 7, error("0001")));
        assertEquals(ApiResponseLogic.REFRESH_TOKLEN_TIMEOUT, DialogHelper.apiLogicSelectorByErrors(main, 8, error("0102")));
        assertNull(shownDialog());

        assertEquals(ApiResponseLogic.TOKEN_TIMEOUT, DialogHelper.apiLogicSelectorByErrors(main, 12, error("0101")));
        assertEquals(TimeoutDialogFragment.class.getSimpleName() + ": " + app.getString(R.string.dialog_message_timeout), shownDialog());

        assertEquals(ApiResponseLogic.DEVICE_TOKEN_WORNING, DialogHelper.apiLogicSelectorByErrors(main, 5, error("0010")));
        assertEquals(DeviceTokenErrorDialogFragment.class.getSimpleName() + ": "
                + app.getString(R.string.dialog_message_device_token_error), shownDialog());

        assertEquals(ApiResponseLogic.SYSTEM_ERROR, DialogHelper.apiLogicSelectorByErrors(main, 14, error("0104")));
        // The system error text gets the code appended, for example systemError + "0104". The
        // unknown code 4242 below ends the same way.
        assertEquals(CloseDialogFragment.class.getSimpleName() + ": " + systemError + "0104", shownDialog());

        assertEquals(ApiResponseLogic.MAINTENANCE, DialogHelper.apiLogicSelectorByErrors(main, 13, error("9100")));
        assertEquals(MaintenanceDialogFragment.class.getSimpleName() + ": message 9100", shownDialog());

        assertEquals(ApiResponseLogic.SYSTEM_ERROR, DialogHelper.apiLogicSelectorByErrors(main, 14, error("4242")));
        assertEquals(CloseDialogFragment.class.getSimpleName() + ": " + systemError + "4242", shownDialog());

        // An empty list still returns SYSTEM_ERROR but shows no dialog here.
        assertEquals(ApiResponseLogic.SYSTEM_ERROR, DialogHelper.apiLogicSelectorByErrors(main, 14, new ArrayList<ErrorJson>()));
        assertNull(shownDialog());
    }

    @Test
    public void httpStatusesChooseSystemOrServerError() throws Exception {
        launchApp();
        main = waitFor(MainActivity.class);

        // Status 302 gives the system error text with 0 appended rather than the status, while 503
        // gives the server error text ending in 503.
        DialogHelper.afterTheApiResponseErrorCode(main, 7, 302);
        assertEquals(CloseDialogFragment.class.getSimpleName() + ": " + app.getString(R.string.dialog_message_system_error) + "0",
                shownDialog());
        DialogHelper.afterTheApiResponseErrorCode(main, 7, 503);
        assertEquals(CloseDialogFragment.class.getSimpleName() + ": " + app.getString(R.string.dialog_message_server_error) + "503",
                shownDialog());
    }
}
