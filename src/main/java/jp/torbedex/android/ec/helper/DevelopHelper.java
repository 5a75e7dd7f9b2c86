/*
 * Groups developer aids: WebView debugging control, removal of the access token cookie, and a log
 * dump of stored tokens and cookies triggered by a long-press reload event. The last two do
 * nothing in a release build.
 */
package jp.torbedex.android.ec.helper;

import android.webkit.WebView;

import jp.torbedex.android.ec.BuildConfig;
import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.common.FragmentEvent;
import jp.torbedex.android.ec.util.LogUtil;

public class DevelopHelper
{
    public static final void canChromeDevelopTools()
    {
        try {
            // Passes false, so WebView content debugging is turned off. A device that throws here
            // only gets a debug log line.
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (Exception e) {
            LogUtil.d("この端末ではChromeの開発ツールが使用できません。");
        }
    }

    public static final void deleteAccessToken()
    {
        // A release build returns here and keeps the cookie.
        if("release".equals(BuildConfig.BUILD_TYPE)) return;
        WebViewHelper.removeAccessTokenCookie();
    }

    public static final void canNavigationBarLongTap(MainActivity activity, String msg)
    {
        // A release build returns here, so the dump below runs only in other build types.
        if("release".equals(BuildConfig.BUILD_TYPE)) return;
        // Only the long-press reload event triggers the dump; any other msg does nothing.
        if(FragmentEvent.EVENT_CONTENT_PANE_RELOAD_LONG.equals(msg))
        {
            LogUtil.d("===== DUMP =====");
            LogUtil.d(" -- Local Access Token --");
            LogUtil.d("" + PrefelenceHelper.getAccessToken());
            LogUtil.d(" -- Local Access Token Expire --");
            LogUtil.d("" + PrefelenceHelper.getAccessTokenExpire());
            LogUtil.d(" -- Local Refresh Token --");
            LogUtil.d("" + PrefelenceHelper.getRefreshToken());
            WebViewHelper.dumpCookies();
        }
    }
}
