/*
 * Performs HTTP(S) requests for the app off the calling thread. httpWget is the shared GET core:
 * httpWgetSync runs it on a new thread and waits for it, and httpWgetAsync runs it and hands the
 * result to a callback. httpApiConnect posts JSON and copies Set-Cookie headers into the WebView
 * CookieManager, and the download methods stream a response to a file or to a string. Every
 * connection goes through useDefaultSslVerification before connecting. Results reach callers
 * either as a WgetResponceEntity or through IHttpResult success/error callbacks, which run on the
 * worker thread.
 */
package jp.torbedex.android.ec.util;

import android.webkit.CookieManager;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import jp.torbedex.android.ec.IHttpResult;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.entity.WgetResponceEntity;
import jp.torbedex.android.ec.fragments.main.IHttpsSyncResult;
import jp.torbedex.android.ec.helper.WebViewHelper;

// HTTPS対応
public class HttpConnectiionUtil {
    /**
     * Written by the worker thread in httpWgetSync and read there after join, so it holds only the
     * latest sync result; the synchronized modifier lets one sync call use it at a time.
     */
    private static WgetResponceEntity httpWgetresponse = null;

    /**
     * HTTP WGET
     *
     */
    public static WgetResponceEntity httpWget(final int logicId, final String urlString, final Map<String, String> reqHeader, final String userAgent) {
        EventLogUtil.lastConnection("WGET" + " : " + urlString);
        // Prefilled so a failure before a response code is read returns statusCode -1 and a null
        // body; mimeType and encoding are not changed anywhere below.
        WgetResponceEntity rep = new WgetResponceEntity();
        rep.statusCode = -1;
        rep.baseUrl   = urlString;
        rep.body      = null;
        rep.mimeType  = "text/html";
        rep.encoding  = "UTF-8";

        // コネクション生成
        URL url = StringUtil.stringToUrl(urlString);
        HttpsURLConnection conn = null;

        try {
            // A plain http URL yields a connection that is not an HttpsURLConnection, so this cast
            // throws ClassCastException, which the last catch absorbs, and the caller gets the -1
            // entity.
            conn = (HttpsURLConnection)url.openConnection();

            conn.setAllowUserInteraction(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");
            useDefaultSslVerification(conn);

            // Without a custom map a browser-like header set is built; with one, only the map's
            // entries are sent, and the userAgent argument and WebView cookies are not added.
            if (reqHeader == null) {
                // cookie対応
                LogUtil.d("  ----- カスタムヘッダ - なし");
                // リクエストヘッダ設定
                conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                // A manual Accept-Encoding turns off transparent decompression, and the body is
                // read as plain text, so only an uncompressed answer is asked for.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setRequestProperty("Accept-Language", "ja,en-US;q=0.9,en;q=0.8");
                conn.setRequestProperty("Connection", "keep-alive");
                // Reuses the WebView's cookies for this URL so the request shares its session; a
                // null or empty result sends no Cookie header.
                String cookie = WebViewHelper.buildRequestHeaderCookies(urlString);
                if (!StringUtil.isNullOrEmpty(cookie)) {
                    conn.setRequestProperty(WebViewHelper.COOKIE,  cookie);
                }
                conn.setRequestProperty("User-Agent", userAgent);
                // キャッシュ制御
                conn.addRequestProperty("Cache-Control", "no-cache");
                conn.setUseCaches(false);
            } else {
                // 各種リクエストヘッダーセット
                LogUtil.d("  ----- カスタムヘッダ - あり");
                // setRequestProperty replaces any earlier value, so each key is sent once with the
                // map's value.
                for (Iterator<String> iterator = reqHeader.keySet().iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    conn.setRequestProperty(key, reqHeader.get(key));
                    LogUtil.d("    " + key + " = " + reqHeader.get(key));
                }
            }

            // LogUtil.d has an empty body, so none of this debug output is emitted.
            LogUtil.d("  ----- REQUEST HEADER -----");
            LogUtil.d("    CK = " + WebViewHelper.buildRequestHeaderCookies(urlString));
            LogUtil.d("    UA = " + userAgent);
            LogUtil.d("    User-Agent = " + conn.getHeaderField("User-Agent"));
            LogUtil.d("    Cookie = " + conn.getHeaderField(WebViewHelper.COOKIE));
            LogUtil.d("  ------------------");

            conn.connect();

            // HTTP status
            int statusCode = conn.getResponseCode();
            rep.statusCode = statusCode;
            // Because redirects are followed, this is the URL after the last redirect, not
            // necessarily urlString.
            rep.baseUrl = conn.getURL().toString();

            LogUtil.d("[Sync RESPNSE]");
            LogUtil.d("  URL = " + rep.baseUrl);
            LogUtil.d("  HTTP STATUS = " + statusCode);

            // WebViewに返却するheadの形式に変換
            Map<String, String> head = WebViewHelper.convertHeaderFormatForWebView(conn.getHeaderFields());
            // The multi-valued header map is converted to one string per name for WebView use; the
            // result may be null, hence the check below.
            rep.head = head;

            LogUtil.d("   ----- HEADER -----");
            if (head != null) {
                for(Iterator<String> iterator = head.keySet().iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    LogUtil.d("   " + key + " = " + head.get(key));
                }
            }
            LogUtil.d("   ------------------");

            // 401がくる場合は処理を行わず戻り値を返す
            if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
                // On 401 the status, URL and headers are already set but the body stays null,
                // which lets the caller tell this case apart.
                LogUtil.d("  result 401");
                return rep;
            }
            // For other status codes of 400 or more getInputStream throws an IOException
            // (FileNotFoundException for 404), so the caller gets, for example, statusCode 404
            // with headers and a null body.
            rep.body = StringUtil.convertToString(conn.getInputStream());

            LogUtil.d("   ----- BODY -----");
            LogUtil.d("     (省略)");
            LogUtil.d("   ------------------");

        } catch(FileNotFoundException e) {
            // Each failure only prints the stack trace, and the partly filled entity is returned
            // below.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every path returns an entity, never null.
        return rep;
    }

    /**
     * HTTP WGET 同期処理
     * <P>
     * WebView用のwgetのため、同期処理を行う
     * </p>
     *
     * @param logicId   呼び出し先を識別
     * @param urlString 接続先URL
     * @param reqHeader カスタムヘッダ設定をする場合
     * @return レスポンス
     */
    public static synchronized WgetResponceEntity httpWgetSync(final int logicId, final String urlString, final Map<String, String> reqHeader, final String userAgent) {
        // Android throws NetworkOnMainThreadException for network I/O on the main thread, so the
        // request runs on a worker while the caller still blocks until it ends.
        EventLogUtil.lastConnection("WGET SYNC" + " : " + urlString);
        LogUtil.d("[httpWget Sync]");

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                httpWgetresponse = httpWget(logicId, urlString, reqHeader, userAgent);
            }
        });

        th.start();
        try {
            // join makes the worker's write to httpWgetresponse visible here. If the wait is
            // interrupted this method returns null, even though httpWget itself never does.
            th.join();

        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }

        // スレッド処理が終わったら以下処理
        WgetResponceEntity ret = new WgetResponceEntity();
        // A new entity is returned, so the result is not the object held in the shared field; body
        // and head are the same references.
        ret.statusCode = httpWgetresponse.statusCode;
        ret.baseUrl   = httpWgetresponse.baseUrl;
        ret.body      = httpWgetresponse.body;
        ret.mimeType  = httpWgetresponse.mimeType;
        ret.encoding  = httpWgetresponse.encoding;
        ret.head      = httpWgetresponse.head;
        return ret;
    }

    /**
     * HTTP WGET 非同期処理
     * <P>
     * 通常のwgetのため、非同期処理を行う
     * </p>
     * @param logicId   呼び出し先を識別
     * @param urlString 接続先URL
     * @param reqHeader カスタムヘッダ設定をする場合
     * @param callback  処理終了後のcallback
     */
    public static synchronized void httpWgetAsync(final int logicId, final String urlString, final Map<String, String> reqHeader, final String userAgent, final IHttpsSyncResult callback) {
        // Returns at once. The lock is held only while the thread starts, so requests can overlap,
        // and callback.result runs on the worker thread.
        LogUtil.d("[httpWget Async]");

        new Thread(new Runnable() {
            @Override
            public void run() {
                WgetResponceEntity response = httpWget(logicId, urlString, reqHeader, userAgent);
                callback.result(response);
            }
        }).start();

    }


    /**
     * 任意のURLへapiコネクト(HTTP)
     * <P>
     * URLをstringで受け取る
     * </p>
     *
     * @param logicId   呼び出し先を識別
     * @param urlString    接続先URL
     * @param requestBody  リクエストbody
     * @param callback 処理終了後のcallback
     */
    public static synchronized void httpApiConnect(final int logicId, final String urlString, final String requestBody, final IHttpResult callback) {
        // As in httpWgetAsync, the synchronized lock covers only starting the thread; the request
        // and callback happen later on the worker thread.
        EventLogUtil.lastConnection("API" + " : " + urlString);
        LogUtil.d("--- [httpApiConnect] --------");
        LogUtil.d(" URL = " + urlString);

        final URL url = StringUtil.stringToUrl(urlString);
        LogUtil.d(" プロトコル = " + url.getProtocol());

        // スレッド処理
        new Thread(new Runnable() {
            @Override
            public void run() {

                // statusCode stays 0 when a failure happens before a response code is read, so
                // error(0) means no response was received.
                StringBuffer responseBody = new StringBuffer();
                int statusCode = 0;
                HttpsURLConnection connection = null;

                try {
                    // The cast limits this method to https URLs; an http URL throws
                    // ClassCastException and ends in error(0).
                    connection = (HttpsURLConnection)url.openConnection();
                    connection.setDoOutput(true);
                    connection.setAllowUserInteraction(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("POST");
                    useDefaultSslVerification(connection);

                    LogUtil.d("[REQUEST]");
                    LogUtil.d(" - Request Header -");
                    // リクエストヘッダ設定
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    LogUtil.d("Content-Type: application/json;charset=utf-8");
                    // The User-Agent is the app's own string, not a parameter.
                    connection.setRequestProperty("User-Agent", WebViewHelper.buildAppUserAgent());
                    LogUtil.d("User-Agent: " + WebViewHelper.buildAppUserAgent());

                    // キャッシュ制御
                    connection.addRequestProperty("Cache-Control", "no-cache");
                    LogUtil.d("Cache-Control: " + WebViewHelper.buildAppUserAgent());
                    connection.setUseCaches(false);

                    // body送信
                    LogUtil.d(" - Request Body -");
                    // With a null body nothing is written and no Content-Length is set, so the
                    // POST goes out empty.
                    if (requestBody != null){
                        LogUtil.d(requestBody);
                        // Content-Lengthを指定（UTF-8のバイト数）
                        connection.setRequestProperty("Content-Length", String.valueOf(requestBody.getBytes(StandardCharsets.UTF_8).length));
                        // Opening the output stream starts the request, so every header must be
                        // set before this line; the writer is flushed but left open.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                        outputStreamWriter.write(requestBody);
                        outputStreamWriter.flush();
                    }
                    LogUtil.d(" - UserAgent -");
                    LogUtil.d(WebViewHelper.buildAppUserAgent());
                    connection.connect();

                    // HTTP status
                    statusCode = connection.getResponseCode();

                    LogUtil.d("[RESPONSE]");
                    LogUtil.d("HTTP STATUS = " + statusCode);
                    LogUtil.d(" - Response Header -");
                    WebViewHelper.dumpHttpResponseHeaders(connection);
                    // The body is read before the status check. For 400 or above getInputStream
                    // throws, so error gets the real code and no cookies are stored; for another
                    // 2xx such as 201 the body is read and cookies stored, then error(201) is
                    // called.
                    responseBody.append(StringUtil.convertToString(connection.getInputStream()));
                    LogUtil.d(" - Response Body -");
                    LogUtil.d(responseBody.toString());

                    // クッキーが存在する場合はCookieManagerにセット
                    Map<String, List<String>> headerFields = connection.getHeaderFields();
                    List<String> cookielist = headerFields.get(WebViewHelper.SET_COOKIE);

                    CookieManager cookieManager = CookieManager.getInstance();
                    // Cookies are stored under the host of the requested URL, even when a redirect
                    // was followed.
                    String domain = url.getHost();
                    LogUtil.d(" --- Cookie Set --- domain = " + domain);
                    if (cookielist != null) {
                        LogUtil.d(" Set-Cookieが存在するため、処理を開始します。");
                        for (Iterator<String> iterator = cookielist.iterator(); iterator.hasNext();) {
                            String elm = iterator.next();
                            LogUtil.d(" cookie = " + elm);
                            // Each Set-Cookie header line is stored separately.
                            cookieManager.setCookie(domain, elm);
                        }
                    }


                    // Only 200 counts as success.
                    if(statusCode != HttpsURLConnection.HTTP_OK) {
                        // 200以外が返った場合
                        callback.error(statusCode);
                        return;
                    }

                } catch (FileNotFoundException e) {
                    // Each exception type leads to the same result: error with the last status
                    // code, or 0 if none was read.
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                }

                LogUtil.d("--- [success] --------");
                // logicId is passed back so the callback can tell which request finished.
                callback.success(logicId, responseBody.toString());
            }
        }).start();

    }

    /**
     * HTTP 指定URLからファイルダウンロード
     * <P>
     * 対象ファイルの情報:ASCIIコード
     * </p>
     * @param logicId    処理の識別ID
     * @param urlString     接続先URL
     * @param outputFullPath 出力先ファイルのフルパス
     * @param callback      処理終了後のcallback
     */
    public static void downloadASCII(final int logicId, final String urlString, final String outputFullPath, final IHttpResult callback) {

        // Converts the string and delegates, so both overloads behave the same.
        URL url = StringUtil.stringToUrl(urlString);
        downloadASCII(logicId, url, outputFullPath, callback);
    }
    public static void downloadASCII(final int logicId, final URL url, final String outputFullPath, final IHttpResult callback) {

        EventLogUtil.lastConnection("DL ASCII" + " : " + url);
        // スレッド処理
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("[DownLoad ASCII]");
                LogUtil.d(" URL = " + url);
                LogUtil.d(" output = " + outputFullPath);

                StringBuffer body = new StringBuffer();
                int statusCode = 0;
                // conn is typed as the plain HttpURLConnection, so unlike httpWget and
                // httpApiConnect both http and https URLs work here.
                HttpURLConnection conn = null;

                try {
                    if ("https://".equals(url.getProtocol())) {
                        conn = (HttpsURLConnection) url.openConnection();
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    conn.setAllowUserInteraction(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestMethod("GET");
                    useDefaultSslVerification(conn);

                    // リクエストヘッダ設定
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    conn.setRequestProperty("User-Agent", WebViewHelper.buildAppUserAgent());
                    // キャッシュ制御
                    conn.addRequestProperty("Cache-Control", "no-cache");
                    conn.setUseCaches(false);

                    conn.connect();
                    // HTTP status
                    statusCode = conn.getResponseCode();

                    LogUtil.d("[RESPONSE]");
                    LogUtil.d("HTTP STATUS = " + statusCode);
                    LogUtil.d("H > Content-Type = " + conn.getHeaderField("Content-Type"));
                    // A non-200 answer returns before the output file is opened, so no file is
                    // created or truncated.
                    if(statusCode != HttpsURLConnection.HTTP_OK) {
                        // 200以外が返った場合
                        callback.error(statusCode);
                        return;
                    }

                    DataInputStream is = new DataInputStream(conn.getInputStream());

                    // With a path the raw bytes are copied in 4096-byte chunks, replacing any
                    // existing file; without one the response is kept as text.
                    if(outputFullPath != null) {
                        // ファイルダウンロード
                        DataOutputStream os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFullPath)));
                        byte[] bbuf = new byte[4096];
                        int len;
                        while(-1 != (len = is.read(bbuf))){
                            os.write(bbuf,0,len);
                        }
                        os.close();
                    } else {
                        // 文字列としてレスポンスをかえす
                        String line;
                        // DataInputStream.readLine turns each byte into one char without charset
                        // decoding, so only ASCII text comes through unchanged. Any line ending
                        // becomes "\n" and a final "\n" is always added, so "a\r\nb" becomes
                        // "a\nb\n".
                        while ((line = is.readLine()) != null) {
                            body.append(line);
                            body.append("\n");
                        }
                    }
                    is.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                }

                LogUtil.d("[success]");
                LogUtil.d(" logicId = " + logicId);
                // In file mode success carries null data; the content is in the file.
                if(outputFullPath != null) {
                    callback.success(logicId, null);
                } else {
                    LogUtil.d(" body = " + body.toString());
                    callback.success(logicId, body.toString());
                }
            }
        }).start();

    }

    /**
     * HTTP 指定URLからファイルダウンロード
     * <P>
     * 対象ファイルの情報:PDF
     * </p>
     * @param url     接続先URL
     * @param outputFullPath 出力先ファイルのフルパス
     * @param callback      処理終了後のcallback
     */
    public static void downloadPdf(final URL url, final String outputFullPath, final IHttpResult callback) {

        // The download runs on a worker thread while this method waits with join, so callbacks
        // normally run before it returns.
        LogUtil.d("[DownLoad PDF]");
        EventLogUtil.lastConnection("DL PDF" + " : " + url);

        // スレッド開始
        // 同期処理を行う(メインスレッドは処理終了を待つ)
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                LogUtil.d(" URL = " + url);
                LogUtil.d(" output = " + outputFullPath);

                int statusCode = 0;
                HttpURLConnection conn = null;

                try {
                    // Cast to the plain HttpURLConnection, so http and https are both accepted.
                    conn = (HttpURLConnection)url.openConnection();

                    conn.setAllowUserInteraction(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestMethod("GET");
                    useDefaultSslVerification(conn);

                    // キャッシュ制御
                    conn.addRequestProperty("Cache-Control", "no-cache");

                    // リクエストヘッダ設定
                    conn.setRequestProperty("User-Agent", WebViewHelper.buildAppUserAgent());

                    conn.setUseCaches(false);

                    conn.connect();
                    // HTTP status
                    statusCode = conn.getResponseCode();
                    // A non-200 status is turned into an exception so it takes the shared catch
                    // path, which calls error with the actual status code.
                    if(statusCode != HttpURLConnection.HTTP_OK) {
                        // 200以外が返った場合
                        throw new Exception();
                    }

                    DataInputStream is = new DataInputStream(conn.getInputStream());

                    // ファイルダウンロード
                    DataOutputStream os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFullPath)));
                    byte[] bbuf = new byte[4096];
                    int len;
                    while(-1 != (len = is.read(bbuf))){
                        os.write(bbuf,0,len);
                    }
                    os.close();
                    is.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(statusCode);
                    return;
                }

                // Success always reports LOGIC_PDF_DOWNLOAD, because this method takes no logicId
                // parameter.
                callback.success(LogicId.LOGIC_PDF_DOWNLOAD, null);
            }
        });

        th.start();
        try {
            // If the wait is interrupted, the method returns while the worker may still be
            // running, and the callback can arrive later.
            th.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /** SSL証明書・ホスト名の検証はプラットフォーム標準のものを使用する */
    public static void useDefaultSslVerification(URLConnection connection){
        // A plain HTTP connection is left unchanged.
        if(!(connection instanceof HttpsURLConnection)) return; // Httpの場合は何もしない
        HttpsURLConnection conn = (HttpsURLConnection)connection;
        // Replaces any per-connection verifier or socket factory set earlier with the current
        // process-wide defaults, so this must run after other TLS setup on the connection, not
        // before.
        conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        conn.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

}
