/*
 * Static helpers around the WebView's CookieManager and the WebView's own setup. Every cookie call
 * goes through the process-wide CookieManager.getInstance(), and the writes that use a fixed URL
 * all target Const.URL_ORIGIN. The synchronized methods lock on the class, so those calls run one
 * at a time across threads. Other helpers encode and decode URL strings, flatten response header
 * maps into single strings, and build an app user agent from the version, brand code and stored
 * device id; initWebSettings appends that agent to the WebView's own one. Navigation URLs are
 * checked against a prefix-and-host whitelist, and initWebSettings sends any URL that misses it to
 * an external browser.
 */
package jp.torbedex.android.ec.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.util.SystemUtil;

/**
 * WebView関連の共通関数
 */
public class WebViewHelper {
    /**
     * アプリ起動時に表示されるローカルHTMLファイル
     * assetsフォルダからの相対パスで記述する
     */
    public static final String URL_LOCAL_BLANK_PAGE = "file:///android_asset/blank.html";

    /**
     * PDF表示用のローカルHTMLファイル
     * assetsフォルダからの相対パスで記述する
     */
    public static final String URL_LOCAL_PDF_PAGE = "file:///android_asset/pdf.html";

    /**
     * HTTP Response Header のキー名
     */
    public static final String SET_COOKIE = "Set-Cookie";

    /**
     * HTTP Request Header のキー名
     */
    public static final String COOKIE = "Cookie";

    /**
     * CookieManagerにアクセストークンが存在するか否か
     */
    public static synchronized boolean hasAccessTokenCookie(String url) {
        LogUtil.d("  hasAccessTokenCookie() url = " + url);

        // getCookie returns every cookie for the URL as one "name=value; name2=value2" string, or
        // null when there are none, which the next check turns into false.
        String cookieAll = CookieManager.getInstance().getCookie(url);
        if (StringUtil.isNullOrEmpty(cookieAll)) {
            LogUtil.d("  cookieAllがnullです。");
            return false;
        }

        String[] cookies = cookieAll.split(";");
        // A string made only of semicolons splits into an empty array, because split drops
        // trailing empty pieces, so the loop may have nothing to scan.
        if ((null == cookies) || (0 == cookies.length)) {
            LogUtil.d("  cookieAllにcookieが存在しません。");
            return false;
        }

        for (String cookie : cookies) {
            LogUtil.d("  cookie = " + cookie);
            // The name must equal the key and the value must not be empty, so "x" + key or a
            // cleared token does not count.
            String[] pair = cookie.trim().split("=", 2);
            // With limit 2 on the split, a value that itself holds "=" stays whole. For "k=" with
            // k as the key, pair is ["k", ""], so the cookie is rejected; for "k=abc" the method
            // returns true.
            if (Const.COOKIE_KEY_ACCESS_TOKEN.equals(pair[0]) && (2 == pair.length) && !pair[1].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * CookieManagerにアクセストークンをセットする
     *
     */
    @Deprecated
    public static synchronized void setAccessTokenCookie(String accessToken) {
        // クッキーマネージャー
        CookieManager cookieManager = CookieManager.getInstance();

        //----------
        // access_token
        //----------
        String cookie = Const.COOKIE_KEY_ACCESS_TOKEN + "=" + accessToken + ";";

        //----------
        // expire
        //----------
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d-MMM-yyyy HH:mm:ss z", Locale.UK);
        // The format uses English day and month abbreviations through Locale.UK and the GMT zone,
        // which is the shape the cookie "expires" attribute is written in.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Calendar is lenient, so adding 5 seconds carries over into the next field. At second 58
        // the value becomes 63, which is stored as second 3 of the next minute. The token cookie
        // therefore expires about five seconds after it is set.
        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 5); // 5秒後
        String cookieExpire = "expires=" + sdf.format(cal.getTime()) + ";";

        //----------
        // セット
        //----------
        // Each setCookie call stores one cookie line, so the expiry goes in the same line as an
        // attribute of the token cookie.
        cookieManager.setCookie(Const.URL_ORIGIN, cookie + " " + cookieExpire);
    }

    /**
     * CookieManagerからアクセストークンを削除する
     *
     */
    @Deprecated
    public static synchronized void removeAccessTokenCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // This overwrites the token with an empty value rather than deleting it; hasAccessTokenCookie
        // counts an empty value as no token.
        cookieManager.setCookie(Const.URL_ORIGIN, Const.COOKIE_KEY_ACCESS_TOKEN + "=;");
    }

    /**
     * CookieManagerからすべてのCookieを削除する
     */
    @Deprecated
    public static synchronized void removeAllCookies() {
        //----------
        // クッキーの削除
        //----------
        CookieManager cookieManager = CookieManager.getInstance();
        // Only API 21 and above gets removeAllCookies. There it runs asynchronously, and with a
        // null callback the caller is not told when removal has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null); // Lollipop 以上
        } else {
            cookieManager.removeAllCookie(); // Lollipop 未満
        }
    }

    /**
     * CookieManagerに保存されているCookieを読み込む
     */
    public static String loadCookieFromCookieManager(String url) {

        LogUtil.d("  -* CookieManagerからCookieを読込ます *- ");

        // クッキーマネージャー
        CookieManager cookieManager = CookieManager.getInstance();

        // 読込み
        String cookies = cookieManager.getCookie(url);

        LogUtil.d("  " + cookies);

        return cookies;
    }

    /**
     * CookieManagerにセットする
     *
     */
    @Deprecated
    public static void saveCookieToCookieManager(String urlString, Map<String, List<String>> headerFields) {

        // ヘッダーがない
        if (null == headerFields) {
            return;
        }

        LogUtil.d("  -* CookieManagerへCookieを保存します *- ");

        // URLをパースする
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException murle) {
            // URLオブジェクトの生成失敗
            LogUtil.d("  -* Cookieの保存に失敗 *- ");
            murle.printStackTrace();
            return;
        }

        // URLのドメインを作成
        String domain = url.getProtocol() + "://" + url.getHost();

        // ヘッダーからSet-Cookieを取得する
        for (String key : headerFields.keySet()) {

            // The comparison is exact and case-sensitive, so a key spelled with different case is
            // not picked up. A null key, such as the one HttpURLConnection uses for the status
            // line, simply fails equals.
            if (SET_COOKIE.equals(key)) {

                List<String> cookiesList = headerFields.get(key);
                LogUtil.d("  -* Cookie List count =  " + cookiesList.size());

                for (String cookie : cookiesList) {

                    if (!StringUtil.isNullOrEmpty(cookie)) {

                        // CookieがnullでないならCookieを保存する
                        LogUtil.d("  -* Cookie保存 *- ");
                        LogUtil.d("    cookieDomain = " + domain);
                        LogUtil.d("    value = " + cookie);

                        // 取得
                        CookieManager cookieManager = CookieManager.getInstance();
                        // 保存
                        cookieManager.setCookie(domain, cookie);
                        // 永続化
                        cookieManager.flush();

                        // 確認
                        LogUtil.d("  -* Cookie保存確認 *- ");
                        String saveValue = cookieManager.getCookie(domain);
                        LogUtil.d("  " + saveValue);
                    }
                }
                // Only the first matching header key is processed; the loop stops once its cookies
                // are stored.
                break;
            }
        }
    }

    /**
     * HttpURLConnectionのレスポンスヘッダーの内容をすべて出力します
     *
     */
    public static void dumpHttpResponseHeaders(HttpURLConnection con) {

        // レスポンスヘッダ
        Map<String, List<String>> headers = con.getHeaderFields();

        // The key can be null for the status line of an HttpURLConnection, and it is then logged
        // as "null". Each value is followed by a space, so ["a","b"] logs as "a b ".
        for (String key : headers.keySet()) {

            // ヘッダ取得
            List<String> values = headers.get(key);

            // 空白区切りにする
            StringBuffer valuesTxt = new StringBuffer();
            for (String val : values) {
                valuesTxt.append(val + " ");
            }

            // ヘッダ表示
            LogUtil.d("  " + key + " : " + valuesTxt.toString());
        }
    }

    /**
     * URL エンコード を行う
     */
    public static String encordUrl(String orgURL) {
        String encodedURL = null;

        try {
            // This is form encoding, so a space becomes "+" and "/" becomes "%2F": "a b/c" gives
            // "a+b%2Fc". Any exception, including the one thrown for null input, leaves the result
            // null.
            encodedURL = URLEncoder.encode(orgURL, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.d("   encodedURL = \"" + encodedURL + "\"");

        return encodedURL;
    }

    /**
     * URL デコード を行う（失敗時は about:blank）
     */
    public static String decordUrl(String orgURL) {
        String decodedURL = null;
        try {
            // "+" decodes to a space. A broken escape such as a trailing "%2" throws
            // IllegalArgumentException, which is caught here, and the method then returns
            // "about:blank" in place of null.
            decodedURL = URLDecoder.decode(orgURL, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.d("   org    URL = \"" + orgURL + "\"");
        LogUtil.d("   decodedURL = \"" + decodedURL + "\"");


        return decodedURL != null ? decodedURL : "about:blank";
    }

    /**
     * ヘッダーの値リストを空白区切りの文字列にまとめる
     */
    public static Map<String, String> convertHeaderFormatForWebView(Map<String, List<String>> headerFields) {

        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

        for (String key : headerFields.keySet()) {

            // ConcurrentHashMapはnullキーを受け付けない
            if (null == key) {
                continue;
            }

            // A key whose value list is null is left out of the result. Each value is followed by
            // a space, so ["a","b"] becomes "a b " with a trailing space.
            List<String> values = headerFields.get(key);
            if (null != values) {
                StringBuffer valuesTxt = new StringBuffer();
                for (String val : values) {
                    valuesTxt.append(val + " ");
                }
                headers.put(key, valuesTxt.toString());
            }
        }

        return headers;
    }

    /**
     * リクエストヘッダー用のCookieを組み立てる
     */
    public static synchronized String buildRequestHeaderCookies(String url) {
        // This returns the CookieManager string unchanged, so it is null when the URL has no
        // cookies.
        return loadCookieFromCookieManager(url);
    }

    /**
     * CookieManagerのCookieをすべて出力します
     */
    public static synchronized String dumpCookies() {

        StringBuffer dump = new StringBuffer();

        String cookieAll = CookieManager.getInstance().getCookie(Const.URL_ORIGIN);

        LogUtil.d("--- Cookies Dump --- [url = " + Const.URL_ORIGIN + "]");

        if (StringUtil.isNullOrEmpty(cookieAll)) {
            LogUtil.d("  (null)");
            return "";
        }

        // Splitting on ";" keeps the space that follows each separator, so every cookie after the
        // first begins its line with a space.
        for (String cookie : cookieAll.split(";")) {
            LogUtil.d(cookie);
            dump.append(StringUtil.nullToEmpty(cookie));
            dump.append("\n");
        }

        LogUtil.d("--------------------");

        return StringUtil.nullToEmpty(dump.toString());
    }

    /**
     * http通信のユーザーエージェント(UA)を組み立てる
     */
    public static synchronized String buildAppUserAgent() {

        // The result has the form "EcApp/<version> BrandCd/<brand> DeviceID/<id>". When no device
        // id is stored, the string ends after the brand code with a trailing space.
        StringBuffer userAgent = new StringBuffer();

        // アプリ情報
        userAgent.append("EcApp");
        userAgent.append("/");
        userAgent.append(SystemUtil.getVersionName());

        userAgent.append(" ");
        userAgent.append("BrandCd");
        userAgent.append("/");
        userAgent.append(Const.BRAND_CODE);
        userAgent.append(" ");

        if (!StringUtil.isNullOrEmpty(PrefelenceHelper.getDeviceId())) {
            userAgent.append("DeviceID");
            userAgent.append("/");
            userAgent.append(PrefelenceHelper.getDeviceId());
        }

        return userAgent.toString();
    }

    /**
     * 外部ブラウザ起動を行う閲覧可能なURLリスト(ホワイトリスト)の該当判定
     */
    public static boolean isHitWhiteList(String url, ArrayList<String> whiteList) {

        // An indexOf result of 0 means the URL starts with the prefix. javascript: URLs and
        // bundled asset pages count as hits without looking at the list.
        if (0 == url.indexOf("javascript:")) {
            return true;
        }

        if (0 == url.indexOf("file:///android_asset/")) {
            return true;
        }

        for (String whiteURL : whiteList) {
            // A prefix match alone would also accept a URL whose host merely begins with the
            // listed host, for instance one with an extra label appended. The host check rejects
            // those.
            if (0 == url.indexOf(whiteURL) && isSameHost(url, whiteURL)) {
                LogUtil.d("  *ホワイトリストに一致*");
                return true;
            }
        }

        return false;
    }

    /**
     * ホワイトリストのURLにホストが含まれる場合、要求URLのホストと一致するか判定する
     */
    private static boolean isSameHost(String url, String whiteURL) {
        // Uri.getHost is null for an entry with no authority part, such as a bare path. Such an
        // entry then matches on prefix alone.
        String whiteHost = Uri.parse(whiteURL).getHost();
        if (StringUtil.isNullOrEmpty(whiteHost)) {
            return true;
        }
        return whiteHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * ホワイトリスト外のURLを外部ブラウザで開く
     * 外部ブラウザを起動できた場合のみ true を返す
     */
    public static boolean businessLogicWhiteList(String url, ArrayList<String> whiteList) {
        // The return value is true only when an external app was started. A whitelisted URL
        // returns false, and so does a failed launch.
        LogUtil.d("[ Logic - White List ] url = " + url);

        // ホワイトリストに前方一致しないURLは外部ブラウザで表示する
        if (!isHitWhiteList(url, whiteList)) {
            //----------
            // その URLにブラウザを利用して接続
            //----------
            LogUtil.d("[外部ブラウザ起動]");

            LogUtil.d("  - WhiteList - ");
            LogUtil.d("  - 要求URL - ");
            LogUtil.d("     \"" + url + "\"");
            for (String whiteURL : whiteList) {
                LogUtil.d("     \"" + whiteURL + "\"");
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is started from the application object, not from an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // This throws, for example ActivityNotFoundException, when no installed app can
                // handle the URL. The method then logs the error and returns false.
                App.getInstance().startActivity(intent);
                return true;
            } catch (Exception ex) {
                LogUtil.d(" -- ********** -- ");
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * WebView関連の設定を行う
     *
     */

    public static void initWebSettings(WebView mainWebView) {

        WebSettings webSettings = mainWebView.getSettings();

        //----------
        // ユーザーエージェントの設定
        //----------
        // デフォルトのユーザーエージェント
        String defaultUserAgent = mainWebView.getSettings().getUserAgentString();

        // アプリのユーザーエージェント
        String appUserAgent = WebViewHelper.buildAppUserAgent();

        // デフォルトのユーザーエージェントにアプリのユーザーエージェントを追加
        mainWebView.getSettings().setUserAgentString(defaultUserAgent + " " + appUserAgent);

        LogUtil.d("ユーザーエージェント ");
        LogUtil.d("" + mainWebView.getSettings().getUserAgentString());
        EventLogUtil.lastAction("User Agent = " + mainWebView.getSettings().getUserAgentString());
        webSettings.setSupportMultipleWindows(false);

        //----------
        // WebViewの設定
        //----------
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when no copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Geolocation(位置座標取得)の使用を許可
        webSettings.setGeolocationEnabled(true);

        // Geolocation用のデータベースのパスを設定
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            File dir = App.getInstance().getDir("databases", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            webSettings.setGeolocationDatabasePath(dir.getPath());
        }

        // A scale of 1 percent is the smallest value, so the page starts fully zoomed out; with
        // overview mode and a wide viewport it is then fitted to the screen width.
        mainWebView.setInitialScale(1);

    }

    /**
     * クッキーレスポンスを保存する
     * */
    public static void putCoookieResponse(String cookie) {
        App.putCoookieResponse(cookie);
        // The raw value is stored under a cookie literally named "Set-Cookie", so passing "a=1"
        // stores "Set-Cookie=a=1" for Const.URL_ORIGIN, alongside the copy kept in App.
        CookieManager.getInstance().setCookie(Const.URL_ORIGIN, SET_COOKIE + "=" + cookie);
    }

    /**
     * クッキーを復元する
     * */
    public static String restoreCookie(String url) {
        // The url argument is ignored; the cookie comes from the value App stored through
        // putCoookieResponse.
        return App.getCoookie();
    }

}
