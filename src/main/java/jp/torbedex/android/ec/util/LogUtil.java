package jp.torbedex.android.ec.util;

import android.util.Log;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;

public class LogUtil {
    /**
     * Resolved once when the class loads, so App.getInstance() must already be available before
     * the first log call.
     */
    private static final String TAG = App.getInstance().getString(R.string.app_name);
    /**
     * Stack depth of the code that called i or e. The frames are 0 getClassName (or a sibling), 1
     * getAdditionalLog, 2 i or e, and 3 that caller.
     */
    private static final int INDEX = 3;
    /**
     * One frame deeper than INDEX, for pi and pe. For example, when lastAction calls pe, this
     * points to the code that called lastAction.
     */
    private static final int PARENT_INDEX = 4;

    /**
     * ログレベル：Ⅰを表示します、
     * <p>
     * （親メソッも表示します）
     * </p>
     * @param msg
     *          message ログ内容
     */
    public static void pi(String msg) {
        // Appends the location of the grandparent caller, in the form " at
        // Class.method(File.java:line)".
        Log.i(TAG, msg + getAdditionalLog(PARENT_INDEX));
    }

    /**
     * ログレベル：Ｅを表示します、
     * <p>
     * （親メソッも表示します）
     * </p>
     * @param msg
     *          message ログ内容
     */
    public static void pe(String msg) {
        Log.e(TAG, msg + getAdditionalLog(PARENT_INDEX));
    }

    // デバッグログ（このビルドでは何も出力しない）
    public static void pd(String msg) {
    }

    // デバッグログ（このビルドでは何も出力しない）
    public static void d(String msg) {
    }

    /**
     * ログレベル：Iを表示します、
     *
     * @param msg
     *          message ログ内容
     */
    public static void i(String msg) {
        Log.i(TAG, msg + getAdditionalLog(INDEX));
    }

    /**
     * ログレベル：Dを表示します、
     *
     * @param forSpeciallyLong
     *          未使用（スタックトレース付きで出力）
     */
    public static void d(String msg, boolean forSpeciallyLong) {
        // The flag only selects this overload. The message is logged with a full stack trace
        // instead of a single location.
        Log.d(TAG, msg, new Throwable());
    }
    /**
     * ログレベル：Ⅰを表示します、
     *
     * @param forSpeciallyLong
     *          未使用（スタックトレース付きで出力）
     */
    public static void i(String msg, boolean forSpeciallyLong) {

        Log.i(TAG, msg, new Throwable());
    }

    /**
     * ログレベル：Eを表示します、
     *
     * @param msg
     *          message ログ内容
     */
    public static void e(String msg) {
        Log.e(TAG, msg + getAdditionalLog(INDEX));
    }

    /**
     * ログレベル：Eを表示します、
     *
     * @param forSpeciallyLong
     *          未使用（スタックトレース付きで出力）
     */
    public static void e(String msg, boolean forSpeciallyLong) {
        Log.e(TAG, msg, new Throwable());
    }
    /**
     * 付加情報　から　ログにはる所属ファイル、所属クラス、所属メソッド、行数を取得する
     *
     * @param index スタックトレースの位置
     * @return 所属ファイル、所属クラス、所属メソッド、行数
     */
    private static String getAdditionalLog(int index) {
        // Each getter builds its own Throwable but from the same call depth, so all four parts
        // describe the same frame.
        return new StringBuilder()
                .append(" at ")
                .append(getClassName(index))
                .append(".")
                .append(getMethodName(index))
                .append("(")
                .append(getFileName(index))
                .append(":")
                .append(getLineNumber(index))
                .append(")")
                .toString();
    }
    /**
     * 所属クラスを取得する
     *
     * @param index スタックトレースの位置
     * @return クラス
     */

    private static String getClassName(int index) {
        StackTraceElement stackElements = new Throwable().getStackTrace()[index];
        final String className = stackElements.getClassName();
        // Drops the package. For example, "a.b.Foo" becomes "Foo", and a name with no dot is kept
        // whole because lastIndexOf returns -1.
        return className.substring(className.lastIndexOf(".") + 1);
    }
    /**
     * 所属メソッドを取得する
     *
     * @param index スタックトレースの位置
     * @return メソッド
     */
    private static String getMethodName(int index) {
        StackTraceElement stackElements = new Throwable().getStackTrace()[index];
        return stackElements.getMethodName();
    }
    /**
     * ログにはる所属ファイルを取得する
     *
     * @param index スタックトレースの位置
     * @return ファイル
     */
    private static String getFileName(int index) {
        StackTraceElement stackElements = new Throwable().getStackTrace()[index];
        return stackElements.getFileName();
    }
    /**
     * 行数を取得する
     *
     * @param index スタックトレースの位置
     * @return 所属行数
     */
    private static String getLineNumber(int index) {
        StackTraceElement stackElements = new Throwable().getStackTrace()[index];
        // May be negative when no line information is available, and the number is then printed as
        // it is.
        return String.valueOf(stackElements.getLineNumber());
    }
}
