/*
 * Hosts the main screen as three fragments (the navigation bar, a web view and a footer), added
 * once on first creation and later found again by their class-name tags. Taps in the bar and
 * footer arrive as Uri events and become web view actions, a logout confirmation, the notification
 * history dialog or the licence screen. Results of the app's dialogs come back through the dialog
 * listener methods. Between onResume and onPause the screen marks itself foreground and listens
 * for notification history broadcasts to raise the burger badge. URLs returned by the message
 * screens are loaded in the web view.
 */
package jp.torbedex.android.ec;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.FooterButtonAction;
import jp.torbedex.android.ec.common.FragmentEvent;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.common.SceneId;
import jp.torbedex.android.ec.fragments.dialog.IOnResultDialogFragmentListener;
import jp.torbedex.android.ec.fragments.dialog.LogoutConfirmDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MaintenanceDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NeedLoginDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NotificationHistoryDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.TimeoutDialogFragment;
import jp.torbedex.android.ec.fragments.main.FooterMenuFragment;
import jp.torbedex.android.ec.fragments.main.NavigationBarFragment;
import jp.torbedex.android.ec.fragments.main.WebViewFragment;
import jp.torbedex.android.ec.ui.license.LicenseActivity;
import jp.torbedex.android.ec.ui.message.MessageDetailActivity;
import jp.torbedex.android.ec.ui.message.MessageListActivity;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryBroadcastReceiver;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;

/**
 * Main screen: the navigation bar, the web view and the footer menu. Fragment events arrive as a
 * Uri whose scheme names the fragment; dialogs report back through IOnResultDialogFragmentListener.
 */
public class MainActivity
        extends BaseActivity
        implements WebViewFragment.OnWebViewFragmentInteractionListener,
        FooterMenuFragment.OnFragmentInteractionListener,
        NavigationBarFragment.OnFragmentInteractionListener,
        IOnResultDialogFragmentListener {
    /**
     * While true, the navigation bar and the footer ignore taps.
     */
    private static boolean mIsButtonsLoked = false;

    /**
     * Receives the broadcast FcmMessagingService sends for a push that arrives while this screen is
     * in the foreground.
     */
    private final Handler mNotificationHistoryHandler = new Handler() {
        // Any message raises the badge; its what and content are not read. Nothing in this class
        // lowers the badge except hideNotificationHistoryBadge.
        @Override
        public void handleMessage(Message msg) {
            setBurgerBudgeVisibility(true);
        }
    };
    /**
     * A new receiver is created in every onResume, then unregistered and cleared in onPause, so
     * this field is non-null only while the screen is resumed.
     */
    private NotificationHistoryBroadcastReceiver mNotificationHistoryReceiver;

    public static boolean isButtonsLoked() {
        return mIsButtonsLoked;
    }

    /**
     * The flag is static, so a lock set through one MainActivity still holds for the next instance
     * in the same process until it is cleared; AppTestBase clears it before each test.
     */
    public static void setButtonsLoked(boolean isLocked) {
        mIsButtonsLoked = isLocked;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        LogUtil.d("※※※ onCreate MainActivity ※※※");
        EventLogUtil.lastAction("[Main] Create");

        Intent intent = getIntent();
        String pageUrl = intent.getStringExtra(Const.EXTRA_URL);
        // A missing or empty EXTRA_URL falls back to Const.URL_TOP_PAGE, so the web view always
        // gets a page.
        if (StringUtil.isNullOrEmpty(pageUrl)) {
            pageUrl = Const.URL_TOP_PAGE;
        }
        LogUtil.d("pageUrl = " + pageUrl);

        // On recreation the fragment manager restores the fragments, and the message was shown.
        if (null == savedInstanceState) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Each fragment is tagged with its simple class name. getWebViewFragment and
            // setBurgerBudgeVisibility look them up by the same tag, so changing a tag here breaks
            // those lookups.
            ft.replace(R.id.activity_main_navigationbar, NavigationBarFragment.newInstance(), NavigationBarFragment.class.getSimpleName());
            // BaseActivity.openDialog finds this fragment by its class name.
            ft.replace(R.id.activity_main_webview, WebViewFragment.newInstance(pageUrl), WebViewFragment.class.getSimpleName());
            ft.replace(R.id.activity_main_footermenu, FooterMenuFragment.newInstance(), FooterMenuFragment.class.getSimpleName());
            // commit only schedules the transaction, so findFragmentByTag returns null until it
            // runs; the lookup helpers below allow for that.
            ft.commit();

            // タップされたメッセージ通知の詳細を表示する
            String deliveryId = intent.getStringExtra(Const.EXTRA_DELIVERY_ID);
            // The constant is compared against the extra, so a missing type gives false. Both a
            // MESSAGE type and a non-empty id are needed. Because this sits inside the null check,
            // the detail opens only on a fresh start, not when the screen is recreated.
            if (Const.DeliveryType.MESSAGE.getString().equals(intent.getStringExtra(Const.EXTRA_DELIVERY_TYPE))
                    && !StringUtil.isNullOrEmpty(deliveryId)) {
                Intent detail = new Intent(this, MessageDetailActivity.class);
                detail.putExtra(Const.EXTRA_DELIVERY_ID, deliveryId);
                // Started for a result so that a URL the detail screen returns is loaded by
                // onActivityResult.
                startActivityForResult(detail, Const.REQUEST_CODE_MESSAGE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogUtil.lastAction("[Main] Resume");

        // Scene and foreground flag are set on every resume; onPause clears the flag again.
        App.setScene(SceneId.MAIN);
        App.setMainActivityForeground(true);

        mNotificationHistoryReceiver = new NotificationHistoryBroadcastReceiver(mNotificationHistoryHandler);
        // The unread count below covers pushes that came while the screen was away; this receiver
        // covers those that come while it is shown.
        registerReceiver(mNotificationHistoryReceiver, new IntentFilter(Const.BROADCAST_NOTIFICATION_HISTORY_INTENT_ACTION));

        // This only turns the badge on; with zero unread rows it is left as it was.
        if (0 < NotificationHistoryDbHelper.countUnReadNotificationRecord()) {
            setBurgerBudgeVisibility(true);
        }
    }

    @Override
    protected void onPause() {
        App.setMainActivityForeground(false);
        // Must pair with the registration in onResume. Nulling the field lets the next resume
        // create a fresh receiver.
        unregisterReceiver(mNotificationHistoryReceiver);
        mNotificationHistoryReceiver = null;

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // メッセージのボタンが押された場合、そのURLを表示する
        if (Const.REQUEST_CODE_MESSAGE == requestCode && RESULT_OK == resultCode && null != data) {
            String url = data.getStringExtra(Const.EXTRA_MESSAGE_DETAIL_URL);
            if (!StringUtil.isNullOrEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    /**
     * メインWebView取得
     */
    public WebView getWebView() {
        WebViewFragment fragment = getWebViewFragment();
        // Null while the fragment is not yet added, for example right after onCreate before its
        // transaction has run.
        return (null != fragment) ? fragment.getWebView() : null;
    }

    /**
     * The only path here that hides the badge; the receiver and onResume only show it.
     */
    public void hideNotificationHistoryBadge() {
        setBurgerBudgeVisibility(false);
    }

    private void setBurgerBudgeVisibility(boolean isVisible) {
        NavigationBarFragment fragment = (NavigationBarFragment) getSupportFragmentManager()
                .findFragmentByTag(NavigationBarFragment.class.getSimpleName());
        // Does nothing when the bar fragment is not found.
        if (null != fragment) {
            fragment.setBurgerBudgeVisibility(isVisible);
        }
    }

    private WebViewFragment getWebViewFragment() {
        return (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getSimpleName());
    }

    private void loadUrl(String url) {
        WebViewFragment fragment = getWebViewFragment();
        // The URL is dropped without notice when the web view fragment is not there.
        if (null != fragment) {
            fragment.loadUrl(url);
        }
    }

    @Override
    public void onWebViewFragmentInteraction(Uri uri) {
        // Web view events are only logged; nothing acts on them.
        LogUtil.d("[WebView] " + uri.getQueryParameter(FragmentEvent.FRAGMENT_EVENT));
    }

    /**
     * Footer and navigation bar events; the scheme tells the two apart.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        String event = uri.getQueryParameter(FragmentEvent.FRAGMENT_EVENT);
        LogUtil.d("[" + uri.getScheme() + "] " + event);

        // Footer events: only EVENT_CONTENT_PANE_LOAD_URL is handled, and other footer events are
        // ignored.
        if (FooterMenuFragment.TAG.equals(uri.getScheme())) {
            if (FragmentEvent.EVENT_CONTENT_PANE_LOAD_URL.equals(event)) {
                WebView webView = getWebView();
                if (null != webView
                        && String.valueOf(FooterButtonAction.LINK_CLEAR_CACHE).equals(uri.getQueryParameter(Const.EXTRA_FOOTER_ACTION))) {
                    webView.clearCache(true);
                }
                loadUrl(uri.getQueryParameter(Const.EXTRA_URL));
            }
        } else if (NavigationBarFragment.TAG.equals(uri.getScheme())) {
            WebView webView = getWebView();
            if (FragmentEvent.EVENT_CONTENT_PANE_PREV.equals(event)) {
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                }
            } else if (FragmentEvent.EVENT_CONTENT_PANE_RELOAD.equals(event)) {
                if (null != webView) {
                    webView.reload();
                }
            } else if (FragmentEvent.EVENT_CONTENT_PANE_LOGIN.equals(event)) {
                loadUrl(Const.URL_LOGIN);
            } else if (FragmentEvent.EVENT_CONTENT_PANE_LOGOUT.equals(event)) {
                // Logout is not done here: OK on the confirmation dialog reaches onDialogResultOk,
                // which loads the logout URL.
                openLogoutConfirmDialog(LogicId.LOGIC_LOGOUT);
            } else {
                onExtraMenuAction(uri);
            }
        }
    }

    /**
     * バーガーメニューの項目
     */
    private void onExtraMenuAction(Uri uri) {
        // For a dialog action, the FRAGMENT_EVENT_URL parameter carries an item key rather than a
        // URL. Only POPUP_ITEM_ACTION_MESSAGE opens a dialog; unknown actions or keys are ignored.
        String action = uri.getQueryParameter(FragmentEvent.FRAGMENT_EVENT_ACTION);
        if (FragmentEvent.EXTRAMENU_ACTION_URL.equals(action)) {
            loadUrl(uri.getQueryParameter(FragmentEvent.FRAGMENT_EVENT_URL));
        } else if (FragmentEvent.EXTRAMENU_ACTION_DIALOG.equals(action)) {
            if (Const.POPUP_ITEM_ACTION_MESSAGE.equals(uri.getQueryParameter(FragmentEvent.FRAGMENT_EVENT_URL))) {
                openNotificationHistoryDialog(0);
            }
        } else if (FragmentEvent.EXTRAMENU_ACTION_LICENSE.equals(action)) {
            startActivity(new Intent(this, LicenseActivity.class));
        }
    }

    @Override
    public void onDialogResultOk(String tag, int logicId) {
        LogUtil.d("[MainActivity - onDialogResultOk()]");
        LogUtil.d("  dialogTag = " + tag);
        LogUtil.d("  logicId = " + logicId);

        // Dialogs are told apart by tag, which is the simple class name, and logicId is only
        // logged. An OK from any other dialog does nothing.
        if (LogoutConfirmDialogFragment.class.getSimpleName().equals(tag)) {
            loadUrl(Const.URL_LOGOUT);
        } else if (NeedLoginDialogFragment.class.getSimpleName().equals(tag)) {
            loadUrl(Const.URL_LOGIN);
        } else if (TimeoutDialogFragment.class.getSimpleName().equals(tag)
                || MaintenanceDialogFragment.class.getSimpleName().equals(tag)) {
            // The splash chain runs again: it checks the server and refreshes an expired token.
            App.setScene(SceneId.SPLASH);
            startActivity(new Intent(this, SplashActivity.class));
            // Finishing removes this screen from the back stack, so the splash chain ends in a
            // fresh MainActivity rather than back here.
            finish();
        }
    }

    /**
     * Cancel and close results are ignored for every dialog reporting to this screen.
     */
    @Override
    public void onDialogResultCancel(String tag, int logicId) {

    }

    @Override
    public void onDialogResultClose(String tag, int logicId) {

    }

    @Override
    public void onDialogListItemSelected(String tag, int position, Object item) {
        // Any row, whatever its position or item, opens the full message list; a URL the list
        // returns is loaded through onActivityResult.
        if (NotificationHistoryDialogFragment.class.getSimpleName().equals(tag)) {
            startActivityForResult(new Intent(this, MessageListActivity.class), Const.REQUEST_CODE_MESSAGE);
        }
    }
}
