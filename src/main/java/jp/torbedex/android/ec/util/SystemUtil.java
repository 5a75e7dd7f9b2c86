/*
 * Gathers app and device facts: version code and name from PackageManager, a major version parsed
 * from the name, the package name, a dp-to-px conversion by display density, and a Google Play
 * services availability check whose result goes to EventLogUtil. Every method except
 * getVersionCode reads from the App singleton, so App must be set up before they run. Failures are
 * caught and replaced by fallback values instead of being thrown.
 */
package jp.torbedex.android.ec.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.torbedex.android.ec.App;

/**
 * システム関連で使うメソッドはこのクラスに。
 * 例：このアプリのバージョン取得、dp → px 変換など
 *
 */
public class SystemUtil {

    /**
     * バージョンコードを取得。
     */
    public static int getVersionCode(@NonNull Context context){
        PackageManager pm = context.getPackageManager();
        // 0 is returned when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * バージョンネーム（ドット区切りのバージョン）を取得。
     * 例：1.2.3
     */
    public static String getVersionName(){

        Context context = App.getInstance().getBaseContext();

        PackageManager pm = context.getPackageManager();
        // Stays empty when the package lookup fails.
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * バージョン（ドット区切りの一番左側）を取得。
     * 例：1.2.3 -> 1
     */
    public static int getMajorVersion(){
        int version = 0;

        String name = getVersionName();
        // split keeps the text before the first dot: "1.2.3" gives "1" and so 1, and "10" with no
        // dot gives 10.
        try {
            // An empty, null or non-numeric name ("a.1") throws and is caught below.
            version = Integer.parseInt(name.split("\\.")[0]);
        } catch (RuntimeException e) {
            LogUtil.d("※アプリ側のバージョン表記が不正");
            e.printStackTrace();
            // The fallback is 1, not the initial 0, so a bad name still yields a usable major
            // version.
            version = 1;
        }

        return version;
    }

    public static String getPackageName(){
        return App.getInstance().getPackageName();
    }

    /**
     * DP  ⇒  PX
     *
     * @param dp dp数値
     * @return px値
     */
    public static int convertDp2Px(int dp) {
        final float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // The cast truncates: 6dp at density 2.625 is 15.75 and becomes 15.
        return (int) (dp * scale);
    }

    /**
     * GooglePlayServiceの接続状態を取得してログ出力
     */
    public static void logicOutputGooglePlayConnection(){

        String connect;
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            // Any result code other than the four listed is recorded as FAILED, and any exception
            // thrown by the check is recorded as "Exception".
            int result = googleApiAvailability.isGooglePlayServicesAvailable(App.getInstance());

            switch(result) {
                case ConnectionResult.SUCCESS:  connect = "SUCCESS"; break;
                case ConnectionResult.SERVICE_DISABLED:  connect = "SERVICE_DISABLED"; break;
                case ConnectionResult.SERVICE_MISSING:  connect = "SERVICE_MISSING"; break;
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:  connect = "SERVICE_VERSION_UPDATE_REQUIRED"; break;
                default: connect = "FAILED"; break;
            }

        } catch (Exception e) {
            connect = "Exception";
        }

        // The label is stored as the last action in the event log, for example "GoogleApi:
        // SUCCESS".
        EventLogUtil.lastAction("GoogleApi: " + connect);
    }

}
