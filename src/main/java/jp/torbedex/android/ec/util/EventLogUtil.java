/*
 * Records breadcrumb lines for crash reports. Each public method prefixes its event text with one
 * of four category tags and a space, then sends the same string to the debug logger and to
 * Crashlytics.log, so the most recent user actions, connections, dialogs and exceptions show up in
 * a crash's log. An exception thrown while logging is caught and reported through LogUtil.pe, so
 * it does not reach the caller.
 */
package jp.torbedex.android.ec.util;

import com.crashlytics.android.Crashlytics;

public class EventLogUtil {
    /** イベントログタグ - ユーザーの操作を記録 */
    private static final String LAST_USER_ACTION = "LAST_USER_ACTION";
    /** イベントログタグ - 通信を記録 */
    private static final String LAST_CONNECTION = "LAST_CONNECTION";
    /** イベントログタグ - ダイアログを記録 */
    private static final String LAST_DIALOG = "LAST_DIALOG";
    /** イベントログタグ - 例外を記録 */
    private static final String LAST_EXCEPTION = "LAST_EXCEPTION";

    /**
     * ユーザーの操作をログ残す
     * @param event イベント名
     */
    public static void lastAction(String event) {
        // For example, lastAction("tap cart") logs "LAST_USER_ACTION tap cart"; the other three
        // methods differ only in their tag.
        try {
            LogUtil.pd(LAST_USER_ACTION + " " + event);
            Crashlytics.log(LAST_USER_ACTION + " " + event);
        } catch (Exception e) {
            // The error line names the method but not the event text, and pe appends the caller's
            // class, method, file and line.
            LogUtil.pe("Error" + " - " + "Crashlytics" + " - " + "lastAction.");
        }
    }

    /**
     * 通信をログ残す
     * @param event イベント名
     */
    public static void lastConnection(String event) {
        try {
            LogUtil.pd(LAST_CONNECTION + " " + event);
            Crashlytics.log(LAST_CONNECTION + " " + event);
        } catch (Exception e) {
            LogUtil.pe("Error" + " - " + "Crashlytics" + " - " + "lastConnection.");
        }
    }

    /**
     * ダイアログをログ残す
     * @param event イベント名
     */
    public static void lastDialog(String event) {
        try {
            LogUtil.pd(LAST_DIALOG + " " + event);
            Crashlytics.log(LAST_DIALOG + " " + event);
        } catch (Exception e) {
            LogUtil.pe("Error" + " - " + "Crashlytics" + " - " + "lastDialog.");
        }
    }

    /**
     * 例外をログ残す
     * @param event イベント名
     */
    public static void lastException(String event) {
        try {
            LogUtil.pd(LAST_EXCEPTION + " " + event);
            Crashlytics.log(LAST_EXCEPTION + " " + event);
        } catch (Exception e) {
            LogUtil.pe("Error" + " - " + "Crashlytics" + " - " + "lastException.");
        }
    }
}
