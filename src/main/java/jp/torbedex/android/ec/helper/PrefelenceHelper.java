/*
 * Persists login tokens, device identifiers, a startup flag and a white list in one private
 * SharedPreferences file obtained from the App instance. Each public put/get pair goes through
 * synchronized saveX/loadX helpers keyed by the PREF_ constants. Writes use commit, so they finish
 * before the call returns. Missing strings read as "", the white list is stored as one
 * comma-joined string, and clearAutoLoginData blanks the three auth values.
 */
package jp.torbedex.android.ec.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;

public class PrefelenceHelper {

    // キー
    private final static String FILE_NAME          = "PrefStorage";

    /**
     * These are keys inside the PrefStorage file; renaming one makes previously saved values
     * unreachable.
     */
    private final static String PREF_INSTANCE_TOKEN = "PREF_INSTANCE_TOKEN";
    private final static String PREF_DEVICE_ID      = "PREF_DEVICE_ID";

    private final static String PREF_ACCESS_TOKEN        = "PREF_ACCESS_TOKEN";
    private final static String PREF_ACCESS_TOKEN_EXPIRE = "PREF_ACCESS_TOKEN_EXPIRE";
    private final static String PREF_REFRESH_TOKEN       = "PREF_REFRESH_TOKEN";
    private final static String PREF_WHITE_LIST          = "PREF_WHITE_LIST";
    private final static String PREF_IS_STARTUPED        = "PREF_IS_STARTUPED";

    // methods =====================================================================================

    /**
     * アプリが起動起動したこと
     * @param isStartuped 起動済みか
     */
    public static void putIsStartuped(boolean isStartuped) {
        saveBoolean(PREF_IS_STARTUPED, isStartuped);
    }

    /**
     * アプリが起動済みか？
     * @return アプリが起動起動したこと
     */
    public static boolean getIsStartuped() {
        // Defaults to false, so a fresh install reads as not yet started.
        return loadBoolean(PREF_IS_STARTUPED, false);
    }

    /**
     * デバイストークン
     * @param instanceToken デバイストークン
     */
    public static void putDeviceToken(String instanceToken) {
        saveString(PREF_INSTANCE_TOKEN, instanceToken);
    }

    /**
     *
     * @return インスタンストークン
     */
    public static String getDeviceToken() {
        return loadString(PREF_INSTANCE_TOKEN, "");
    }

    /**
     * デバイスID
     * @param deviceId デバイスID
     */
    public static void putDeviceId(String deviceId) {
        saveString(PREF_DEVICE_ID, deviceId);
    }

    /**
     *
     * @return デバイスID
     */
    public static String getDeviceId() {
        return loadString(PREF_DEVICE_ID, "");
    }

    /**
     * アクセストークン
     * @param accessToken アクセストークン
     */
    public static void putAccessToken(String accessToken) {
        saveString(PREF_ACCESS_TOKEN, accessToken);
    }

    /**
     *
     * @return アクセストークン
     */
    public static String getAccessToken() {
        return loadString(PREF_ACCESS_TOKEN, "");
    }

    public static void putAccessTokenExpire(String expire) {
        saveString(PREF_ACCESS_TOKEN_EXPIRE, expire);
    }

    public static String getAccessTokenExpire() {
        return loadString(PREF_ACCESS_TOKEN_EXPIRE, "");
    }

    /**
     *
     * @param refreshToken リフレッシュトークン
     */
    public static void putRefreshToken(String refreshToken) {
        saveString(PREF_REFRESH_TOKEN, refreshToken);
    }

    /**
     *
     * @return リフレッシュトークン
     */
    public static String getRefreshToken() {
        return loadString(PREF_REFRESH_TOKEN, "");
    }


    /**
     *
     * @param whiteList ホワイトリスト
     */
    public static void putWhiteList(ArrayList<String> whiteList) {
        // Joins with commas and no trailing separator, so [a, b] is saved as "a,b" and an empty
        // list as "". Entries must not themselves contain commas. A null list throws
        // NullPointerException.
        StringBuffer s = new StringBuffer();
        for(int i = 0; i < whiteList.size(); i++)
        {
            s.append(whiteList.get(i));
            if(whiteList.size() -1 != i) {
                s.append(",");
            }
        }

        saveString(PREF_WHITE_LIST, s.toString());
    }

    /**
     *
     * @return ホワイトリスト
     */
    public static ArrayList<String> getWhiteList() {
        // The null default lets a never-saved list return null rather than an empty list.
        String str = loadString(PREF_WHITE_LIST, null);
        if(str != null) {
            // One or more commas count as a single separator, and trailing empty pieces are
            // dropped. So "a,,b," reads back as [a, b], while "" gives a list holding one empty
            // string.
            String[] split = str.split("[,]+");
            ArrayList<String> result = new ArrayList<String>();
            for(int i = 0; i < split.length; i++)
            {
                result.add(split[i]);
            }
            return result;
        } else return null;
    }

    public static void dump()
    {
        LogUtil.d("--- Strage Dump ---");
        // Tokens are masked, while the expiry is logged as stored.
        LogUtil.d("  A = " + mask(PrefelenceHelper.getAccessToken()));
        LogUtil.d("  E = " + PrefelenceHelper.getAccessTokenExpire());
        LogUtil.d("  R = " + mask(PrefelenceHelper.getRefreshToken()));
    }

    /**
     * ログ出力用にトークンを伏せる
     */
    private static String mask(String value)
    {
        if(value == null || value.isEmpty()) return "(empty)";
        // Only the length is revealed; for example, "abcdef" logs as ***(6).
        return "***(" + value.length() + ")";
    }

    /**
     * アクセストークンとリフレッシュトークンの保存データをクリア
     */
    public static void clearAutoLoginData()
    {
        // Values are overwritten with empty strings rather than removed, so later reads return ""
        // just as for a missing key.
        putAccessToken("");
        putAccessTokenExpire("");
        putRefreshToken("");
    }

    // privatemethods  Boolean =====================================================================

    private static final synchronized void saveBoolean(final String key, final Boolean value) {
        // commit writes synchronously on the calling thread. All these static synchronized helpers
        // lock the PrefelenceHelper class, so no save or load runs at the same time as another.
        getSp().edit().putBoolean(key, value).commit();
    }

    private static final synchronized boolean loadBoolean(final String key,
                                                          final boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    // privatemethods  String ======================================================================

    private static final synchronized void saveString(final String key, final String value) {
        getSp().edit().putString(key, value).commit();
    }

    private static final synchronized String loadString(final String key,
                                                        final String defaultValue) {
        try {
            // getString throws if the key holds a non-string value; that exception is caught and
            // logged.
            return getSp().getString(key, defaultValue);
        } catch (Exception e) {
            EventLogUtil.lastException("LOAD STRING : " + e.getMessage());
        }
        // After a caught exception the result is "", not defaultValue, so getWhiteList then sees
        // an empty string instead of null.
        return "";
    }

    /**
     * SharedPreferencesを取得
     */
    private static final SharedPreferences getSp() {
        // Looks the file up on each call; Android returns the same cached SharedPreferences
        // instance for a given file name within a process.
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
