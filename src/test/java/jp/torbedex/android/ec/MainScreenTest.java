/*
 * Exercises the main screen end to end. Most tests launch the app through the splash chain and
 * wait for MainActivity. They then tap views, or call the web view client and the JavaScript
 * bridge directly. They check what the ShadowWebView loaded, which activities started, which
 * dialogs showed and what was stored. A few tests call helpers directly without launching.
 */
package jp.torbedex.android.ec;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.entity.ExtraMenuItemEntity;
import jp.torbedex.android.ec.entity.WgetResponceEntity;
import jp.torbedex.android.ec.fragments.dialog.CloseDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.LogoutConfirmDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NeedLoginDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NotificationHistoryDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.TimeoutDialogFragment;
import jp.torbedex.android.ec.fragments.main.WebViewFragment;
import jp.torbedex.android.ec.helper.DevelopHelper;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.helper.ResourceHelper;
import jp.torbedex.android.ec.helper.WebViewHelper;
import jp.torbedex.android.ec.ui.license.LicenseActivity;
import jp.torbedex.android.ec.ui.message.MessageListActivity;
import jp.torbedex.android.ec.util.HttpConnectiionUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: footer, navigation bar, burger menu, JS bridge, web view rules and dialogs.
 */
public class MainScreenTest extends AppTestBase {
    /**
     * Positions in the burger list. The last one, ITEM_LOGIN_LOGOUT, changes its title with the
     * stored token.
     */
    private static final int ITEM_MESSAGE = 0;
    private static final int ITEM_NEWS = 1;
    private static final int ITEM_LICENSE = 8;
    private static final int ITEM_LOGIN_LOGOUT = 9;

    private MainActivity main;

    private MainActivity openMain() throws Exception {
        launchApp();
        main = waitFor(MainActivity.class);
        return main;
    }

    /**
     * The shadow records loaded URLs, history, and goBack and reload counts, which the assertions
     * read.
     */
    private ShadowWebView web() {
        return shadowOf(main.getWebView());
    }

    private ListView openBurger() throws Exception {
        main.findViewById(R.id.fragment_navigationbar_button_popup).performClick();
        settle();
        // The burger is a popup window whose content is the item list; the latest popup is the one
        // just opened.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private void pickBurgerItem(int position) throws Exception {
        ListView items = openBurger();
        // No row view is passed, and the position also serves as the id.
        items.performItemClick(null, position, position);
        settle();
    }

    private String burgerTitle(int position) throws Exception {
        ListView items = openBurger();
        String title = ((ExtraMenuItemEntity) items.getAdapter().getItem(position)).title;
        // Dismissed so that the next openBurger builds a new list whose title reflects the token
        // at that time.
        shadowOf(app).getLatestPopupWindow().dismiss();
        return title;
    }

    private static void confirm(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private WebViewFragment.JSI bridge() {
        // The fragment exposes its JSI under this name.
        return (WebViewFragment.JSI) web().getJavascriptInterface("AndroidNativeLib");
    }

    @Test
    public void footerAndNavigationBarDriveTheWebView() throws Exception {
        openMain();
        // The footer container's first child holds the buttons; the third one loads the cart page.
        ViewGroup footer = (ViewGroup) ((ViewGroup) main.findViewById(R.id.activity_main_footermenu)).getChildAt(0);
        assertEquals(3, footer.getChildCount());
        footer.getChildAt(2).performClick();
        assertEquals(ORIGIN + "cart", web().getLastLoadedUrl());

        // Pages the user went through by links.
        web().pushEntryToHistory(ORIGIN + "menu");
        // With two entries, canGoBack is true, so prev calls goBack exactly once.
        web().pushEntryToHistory(ORIGIN + "menu/1");
        main.findViewById(R.id.fragment_navigationbar_button_prev).performClick();
        assertEquals(1, web().getGoBackInvocations());
        main.findViewById(R.id.fragment_navigationbar_button_reload).performClick();
        assertEquals(1, web().getReloadInvocations());

        // While locked, a tap on the first footer button loads nothing, and the last URL stays the
        // cart.
        MainActivity.setButtonsLoked(true);
        footer.getChildAt(0).performClick();
        assertEquals(ORIGIN + "cart", web().getLastLoadedUrl());
    }

    @Test
    public void burgerItemsOpenPagesTheLicenceAndTheMessages() throws Exception {
        openMain();
        // News is a URL item, loaded straight into the web view.
        pickBurgerItem(ITEM_NEWS);
        assertEquals(ORIGIN + "news", web().getLastLoadedUrl());

        // The message item opens the notification history dialog.
        pickBurgerItem(ITEM_MESSAGE);
        waitForDialog(NotificationHistoryDialogFragment.class).dismiss();

        pickBurgerItem(ITEM_LICENSE);
        LicenseActivity license = waitFor(LicenseActivity.class);
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) license.findViewById(R.id.license_webView)).getLastLoadedUrl());
        // Tapping the toolbar's navigation icon closes the licence screen, and MainActivity is on
        // top again.
        tapNavigation((Toolbar) license.findViewById(R.id.license_toolbar));
        waitFor(MainActivity.class);
    }

    static void tapNavigation(Toolbar toolbar) {
        // Clicks every ImageButton in the toolbar, which is how the navigation icon is reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void lastBurgerItemLogsInOrOutByTheStoredToken() throws Exception {
        openMain();
        // Without a token, the item reads as login and loads the login page.
        assertEquals(app.getString(R.string.popup_item_login), burgerTitle(ITEM_LOGIN_LOGOUT));
        pickBurgerItem(ITEM_LOGIN_LOGOUT);
        assertEquals(ORIGIN + "login", web().getLastLoadedUrl());

        // With a token, the item reads as logout and asks for confirmation first; OK loads the
        // logout page.
        PrefelenceHelper.putAccessToken("token");
        assertEquals(app.getString(R.string.popup_item_logout), burgerTitle(ITEM_LOGIN_LOGOUT));
        pickBurgerItem(ITEM_LOGIN_LOGOUT);
        DialogFragment logout = waitForDialog(LogoutConfirmDialogFragment.class);
        assertEquals(app.getString(R.string.dialog_message_logout), text(logout));
        confirm(logout);
        settle();
        assertEquals(ORIGIN + "logout", web().getLastLoadedUrl());
    }

    @Test
    public void historyDialogListsAndReadsTheRowsAndOpensTheMessageList() throws Exception {
        // Two unread rows are stored before launch, so MainActivity.onResume counts them and shows
        // the badge.
        for (int i = 1; i <= 2; i++) {
            NotificationHistoryItemEntity item = new NotificationHistoryItemEntity();
            item.deliveryId = "" + i;
            item.title = "title " + i;
            item.body = "body " + i;
            item.dateTime = i * 1000L;
            NotificationHistoryDbHelper.upsertNotificationRecord(item);
        }
        openMain();
        View badge = main.findViewById(R.id.fragment_navigationbar_button_popup_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        pickBurgerItem(ITEM_MESSAGE);
        DialogFragment history = waitForDialog(NotificationHistoryDialogFragment.class);
        RecyclerView rows = (RecyclerView) history.getDialog().findViewById(R.id.fragment_notification_history_recyclerview);
        // The adapter reports three items for the two rows. Opening the dialog marks them read and
        // hides the badge.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(0, NotificationHistoryDbHelper.countUnReadNotificationRecord());
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Measure and layout are needed before view holders exist; without them,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        // Row 0 reaches onDialogListItemSelected, which opens the message list.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(MessageListActivity.class);
    }

    @Test
    public void javascriptBridgeKeepsTheTokensAndOpensDialogs() throws Exception {
        openMain();
        // storeTokens saves the three tokens; the refresh token is checked here.
        bridge().postMessage("{\"command\":\"storeTokens\",\"param\":{\"accessToken\":\"a1\",\"expire\":\"2030-01-01T00:00:00+0900\",\"refreshToken\":\"r1\"}}");
        assertEquals("r1", PrefelenceHelper.getRefreshToken());
        // The token goes only to pages of the web origin.
        web().getWebViewClient().onPageStarted(main.getWebView(), ORIGIN + "menu", null);
        assertEquals("{\"paramInt\":0,\"paramString\":\"a1\"}", bridge().postMessage("{\"command\":\"getAccessToken\"}"));
        web().getWebViewClient().onPageStarted(main.getWebView(), "https://example.com/menu", null);
        assertEquals("{\"paramInt\":0,\"paramString\":\"\"}", bridge().postMessage("{\"command\":\"getAccessToken\"}"));
        // logout clears the stored access token to an empty string.
        bridge().postMessage("{\"command\":\"logout\"}");
        assertEquals("", PrefelenceHelper.getAccessToken());

        // A system error without codes still shows its dialog.
        bridge().postMessage("{\"command\":\"systemError\",\"param\":{\"errors\":[]}}");
        DialogFragment systemError = waitForDialog(CloseDialogFragment.class);
        // With an empty error list, the appended code is 0.
        assertEquals(app.getString(R.string.dialog_message_system_error) + "0", text(systemError));
        systemError.dismiss();

        bridge().postMessage("{\"command\":\"needLogin\"}");
        DialogFragment needLogin = waitForDialog(NeedLoginDialogFragment.class);
        assertEquals(app.getString(R.string.dialog_message_need_login), text(needLogin));
        // OK on the need-login dialog loads the login page.
        confirm(needLogin);
        settle();
        assertEquals(ORIGIN + "login", web().getLastLoadedUrl());

        // A timed-out token sends the app back through the splash chain.
        bridge().postMessage("{\"command\":\"tokenTimeout\"}");
        DialogFragment timeout = waitForDialog(TimeoutDialogFragment.class);
        // Count and log position are taken before OK, so the assertions below see only what OK
        // caused. The next two started activities must be SplashActivity and then MainActivity,
        // and a later version check must appear in the server log.
        int started = device.started().size();
        int versionChecks = server.lines().lastIndexOf("[server] GET /cdn/app/version.json -> 200");
        confirm(timeout);
        // A MainActivity other than main must reach the top while the old one is finishing.
        assertTrue(device.runUntil(() -> device.top() instanceof MainActivity && device.top() != main, 30000));
        assertTrue(main.isFinishing());
        assertEquals(Arrays.asList(SplashActivity.class, MainActivity.class), device.started().subList(started, started + 2));
        assertTrue(server.lines().lastIndexOf("[server] GET /cdn/app/version.json -> 200") > versionChecks);
    }

    @Test
    public void pagesOffTheWhitelistGoToTheBrowserAndPdfsAreDownloaded() throws Exception {
        openMain();
        // Loading an off-whitelist page leaves ORIGIN loaded in the web view and hands a VIEW
        // intent for that page to another app.
        main.getWebView().loadUrl("https://example.com/page");
        settle();
        assertEquals(ORIGIN, web().getLastLoadedUrl());
        Intent browser = device.handedOut().get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/page", browser.getDataString());
        // Links followed inside a page: those off the whitelist go to the browser too.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(main.getWebView(), "https://example.com/link"));
        settle();
        assertEquals("https://example.com/link", device.handedOut().get(1).getDataString());
        // A whitelisted link is not overridden and stays in the web view.
        assertFalse(web().getWebViewClient().shouldOverrideUrlLoading(main.getWebView(), ORIGIN + "menu"));

        main.getWebView().loadUrl(ORIGIN + "cdn/missing.pdf");
        // A PDF the server lacks ends with blank.html loaded.
        assertTrue(device.runUntil(() -> "file:///android_asset/blank.html".equals(web().getLastLoadedUrl()), 10000));

        byte[] pdf = "%PDF-1.4 stand-in".getBytes("UTF-8");
        // Written into this test's data copy, which resetData restores before the next test.
        Files.write(data.resolve("cdn/manual.pdf"), pdf);
        main.getWebView().loadUrl(ORIGIN + "cdn/manual.pdf");
        File downloaded = new File(app.getFilesDir(), "e_ear.pdf");
        assertTrue(device.runUntil(downloaded::exists, 10000));
        // An extra run after the file first appears, so the download finishes writing before its
        // bytes are compared.
        device.runUntil(() -> false, 500);
        assertArrayEquals(pdf, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void httpAuthChallengeIsCancelled() throws Exception {
        openMain();
        boolean[] cancelled = {false};
        // The handler only records cancel; the test asserts that the client called it.
        web().getWebViewClient().onReceivedHttpAuthRequest(main.getWebView(), new HttpAuthHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, "localhost", "shop");
        assertTrue(cancelled[0]);
    }

    @Test
    public void pageFetchWithBrowserHeadersReadsTheBody() throws Exception {
        // Fetches a real file from the server and compares bodies after trimming, so trailing
        // whitespace does not matter.
        WgetResponceEntity page = HttpConnectiionUtil.httpWget(0, ORIGIN + "cdn/app/whitelist.json", null, "ua");
        assertEquals(200, page.statusCode);
        assertEquals(new String(Files.readAllBytes(data.resolve("cdn/app/whitelist.json")), "UTF-8").trim(), page.body.trim());
    }

    @Test
    public void tokenCookieAndColourHelpersMatchExactly() {
        CookieManager cookies = CookieManager.getInstance();
        // A cookie whose name only ends with the key does not count, so the name must match
        // exactly.
        cookies.setCookie(ORIGIN, "x" + Const.COOKIE_KEY_ACCESS_TOKEN + "=a1");
        assertFalse(WebViewHelper.hasAccessTokenCookie(ORIGIN));
        cookies.setCookie(ORIGIN, Const.COOKIE_KEY_ACCESS_TOKEN + "=a1");
        // A release build keeps the token.
        DevelopHelper.deleteAccessToken();
        assertTrue(WebViewHelper.hasAccessTokenCookie(ORIGIN));
        WebViewHelper.removeAccessTokenCookie();
        // After removal, the check is false again.
        assertFalse(WebViewHelper.hasAccessTokenCookie(ORIGIN));

        // footerButtonNormal comes back as "#000000" in this hex form.
        assertEquals("#000000", ResourceHelper.getHexColor(R.color.footerButtonNormal));
    }

    @Test
    public void messageItemBadgeIsDrawnWhereItsSpanIs() {
        SpannableString item = StringUtil.buildNotificationHistoryPopupItemString("abcd");
        List<String> calls = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                calls.add("translate " + dx);
                super.translate(dx, dy);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                calls.add("text");
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                calls.add("badge");
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                calls.add("badge");
            }
        };
        // Draws the first image span of "abcd" over characters 3 to 4 at x 30. The span shifts the
        // canvas by x, giving translate 30.0, then draws its drawable, which reaches the canvas as
        // a bitmap; no text is drawn.
        item.getSpans(0, 4, ImageSpan.class)[0].draw(canvas, item, 3, 4, 30f, 0, 40, 50, new Paint());
        assertEquals(Arrays.asList("translate 30.0", "badge"), calls);
    }

    @Test
    public void dialogAskedForWhilePausedOpensOnResume() throws Exception {
        openMain();
        pickBurgerItem(ITEM_LICENSE);
        LicenseActivity license = waitFor(LicenseActivity.class);
        // The licence screen is on top, so main's fragment is paused and its handler holds the
        // dialog; none has been added yet.
        main.openNeedLoginDialog(19);
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NeedLoginDialogFragment.class.getSimpleName()));

        // Going back resumes main's fragment, whose handler then delivers the held dialog.
        license.onClickBack();
        waitFor(MainActivity.class);
        waitForDialog(NeedLoginDialogFragment.class);
    }
}
