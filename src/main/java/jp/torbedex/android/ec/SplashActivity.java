/*
 * Entry screen that decides where the app starts and runs the startup checks. onCreate reads any
 * notification extras into the page URL, delivery type and delivery id. When the scene held in App
 * is NAVIGATE or MAIN, it forwards to that screen at once; otherwise it marks the scene SPLASH and
 * shows SplashFragment. The fragment reports through onFragmentInteraction, which starts a chain
 * of SplashFacade calls whose completions return through onLogicComplete, each starting the next
 * call. Two flags join the animation end with the auto-login completion, and whichever arrives
 * second calls nextActivity. Dialog buttons come back through onDialogResultOk to retry a step,
 * restart the activity or open the store page.
 */
package jp.torbedex.android.ec;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.common.SceneId;
import jp.torbedex.android.ec.fragments.dialog.CloseDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.DeviceTokenErrorDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.IOnResultDialogFragmentListener;
import jp.torbedex.android.ec.fragments.dialog.MaintenanceDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MajorUpdateDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NetworkErrorDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.TimeoutDialogFragment;
import jp.torbedex.android.ec.fragments.splash.SplashFragment;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.logicfacade.ILogicCompleteListener;
import jp.torbedex.android.ec.logicfacade.SplashFacade;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.SystemUtil;

public class SplashActivity
        extends BaseActivity
        implements SplashFragment.OnFragmentInteractionListener,
        IOnResultDialogFragmentListener,
        ILogicCompleteListener {
    /**
     * Built together with the activity, so it is bound to the looper of the thread that creates
     * the activity; posting to it runs nextActivity there rather than on the thread that delivered
     * the completion.
     */
    private Handler mHandler = new Handler();
    /**
     * Delivery id of a MESSAGE notification; stays null unless configureIntent sees that type, and
     * is passed to the next activity as EXTRA_DELIVERY_ID.
     */
    private String  mTag;
    /**
     * Non-null once onCreate has run: it starts as NONE, and configureIntent replaces an unknown
     * code with NONE, which matters because nextActivity calls getString on it.
     */
    private Const.DeliveryType  mDeliveryType;

    /**
     * Set when SplashFragment reports the animation end; with the flag below it makes nextActivity
     * run only after both the animation and the auto-login step are done, in either order.
     */
    private boolean mIsCompleteSplashAnimationLogic = false;
    /**
     * Set only by the auto-login completion, the last step of the startup chain.
     */
    private boolean mIsCompleteConnectionLogic = false;

    /**
     * Request code whose result onActivityResult keeps from BaseActivity.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;
    /**
     * Page the next activity should open; empty or null means none was given, and the splash path
     * then falls back to Const.URL_TOP_PAGE.
     */
    private String mPageUrl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        LogUtil.d("※※※ onCreate SplashActivity ※※※");
        //
        // server to logging
        SystemUtil.logicOutputGooglePlayConnection();

        // Crashlytics
        Fabric.with(this, new Crashlytics());

        // EventLog
        EventLogUtil.lastAction("[Splash] Create");

        // get page url
        Intent intent = getIntent();
        // Defaults for an intent without extras: no URL and delivery type NONE.
        mPageUrl = "";
        mDeliveryType = Const.DeliveryType.NONE;

        if (null != intent && null != intent.getExtras()) {
            configureIntent(intent);

            LogUtil.d("pageUrl (intent) = " + mPageUrl);
            // A missing timestamp defaults to the window length itself, so dist becomes
            // currentTime minus 800, far outside the window.
            long pushTime = intent.getExtras().getLong(Const.EXTRA_TIME_MILLI, Const.NOTIFICATION_DILAY_TIME_MILLIS);
            long currentTime = System.currentTimeMillis();
            LogUtil.d("  pushTime = " + pushTime);
            LogUtil.d("SystemTime = " + currentTime);
            long dist = (currentTime - pushTime);
            LogUtil.d("      dist = " + dist);
            // A notification opened within 800 ms of its timestamp while the scene is MAIN loses
            // its URL. For example, pushTime 1000 and currentTime 1300 give dist 300 < 800, so
            // MainActivity gets an empty EXTRA_URL; a negative dist from a timestamp ahead of the
            // clock also falls inside the window.
            if ((Const.NOTIFICATION_DILAY_TIME_MILLIS > dist) && (SceneId.MAIN == App.getScene())) {
                mPageUrl = "";
            }
        }

        // Only scenes other than NAVIGATE and MAIN fall through to the splash sequence below.
        switch (App.getScene()) {
            case SceneId.NAVIGATE:
                Intent navigate = new Intent(this, NavigateActivity.class);
                startActivity(navigate);
                // finish drops the splash from the back stack, and return skips the splash setup.
                finish();

                return;
            case SceneId.MAIN:
                Intent i = new Intent(this, MainActivity.class);
                // MainActivity receives an empty string rather than null, and no top-page fallback
                // is applied here, unlike the splash path.
                if (null == mPageUrl || mPageUrl.isEmpty()) {
                    mPageUrl = "";
                }
                i.putExtra(Const.EXTRA_URL, mPageUrl);
                i.putExtra(Const.EXTRA_DELIVERY_ID, mTag);
                i.putExtra(Const.EXTRA_DELIVERY_TYPE, mDeliveryType.getString());
                startActivity(i);
                finish();

                return;
            default:
                // Any other scene is overwritten with SPLASH before the fragment starts.
                App.setScene(SceneId.SPLASH);
                break;
        }


        // The splash path always ends with a concrete URL, defaulting to the top page.
        if (null == mPageUrl || mPageUrl.isEmpty()) {
            mPageUrl = Const.URL_TOP_PAGE;
        }
        LogUtil.d("pageUrl = " + mPageUrl);

        // On recreation the fragment manager restores the existing SplashFragment, so a new one is
        // added only on first creation; replacing the restored one would start its sequence over.
        if (null == savedInstanceState) {
            SplashFragment f = SplashFragment.newInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activity_splash_container, f, SplashFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Runs when a new intent reaches the existing activity. Unlike onCreate, it checks neither the
     * scene nor the push timestamp, and it always replaces SplashFragment, so the splash sequence
     * starts again with the new URL.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.d("※※※ onNewIntent SplasAhctivity ※※※");

        EventLogUtil.lastAction("[Splash] NewIntent");
        // get page url
        mPageUrl = "";

        if (null != intent && null != intent.getExtras()) {
            configureIntent(intent);
        }

        if (null == mPageUrl || mPageUrl.isEmpty()) {
            mPageUrl = Const.URL_TOP_PAGE;
        }
        LogUtil.d("pageUrl = " + mPageUrl);

        {
            SplashFragment f = SplashFragment.newInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activity_splash_container, f, SplashFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * A result for REQUEST_GOOGLE_PLAY_SERVICES is consumed without action; every other request
     * code goes to BaseActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Callers must check that intent.getExtras() is non-null first. Only MESSAGE records the tap
     * through SplashFacade and takes the delivery id; REMIND and NONE leave mTag as it was.
     * mPageUrl is overwritten with EXTRA_URL, which may be null, so each caller applies its own
     * default afterwards.
     */
    private void configureIntent(Intent intent) {
        // getType returns null for an unknown code, which is then taken as NONE, as a missing code is.
        mDeliveryType = Const.DeliveryType.getType(
                intent.getExtras().getString(Const.EXTRA_DELIVERY_TYPE, Const.DeliveryType.NONE.getString()));
        if (null == mDeliveryType) {
            mDeliveryType = Const.DeliveryType.NONE;
        }
        switch (mDeliveryType) {
            case MESSAGE:
                SplashFacade.logicNotificationTaped(intent.getExtras());

                mTag = intent.getExtras().getString(Const.EXTRA_DELIVERY_ID, null);
                break;
        }

        mPageUrl = intent.getExtras().getString(Const.EXTRA_URL, null);
    }

    /**
     * Opens NavigateActivity while PrefelenceHelper.getIsStartuped() is false and MainActivity
     * after that. The URL, delivery id and delivery type go along as extras, and finish keeps the
     * splash off the back stack.
     */
    private void nextActivity(String pageUrl) {
        Intent intent;

        // チュートリアル表示有無
        if (!PrefelenceHelper.getIsStartuped()) {
            intent = new Intent(this, NavigateActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        LogUtil.d("[ TAG ] :" + mTag);
        intent.putExtra(Const.EXTRA_URL, pageUrl);
        intent.putExtra(Const.EXTRA_DELIVERY_ID, mTag);
        intent.putExtra(Const.EXTRA_DELIVERY_TYPE, mDeliveryType.getString());

        startActivity(intent);
        finish();
    }

    /**
     * First step of the chain, and also the restart point for several retry ids in
     * onDialogResultOk.
     */
    private void startSplashBackgroundConnections() {
        SplashFacade.logicVersionCheck(this, this);
    }

    /**
     * Each code advances the chain one step; auto login is the end of it and access token refresh
     * forces the top page before the token is checked again.
     */
    @Override
    public void onLogicComplete(int logicCode) {
        switch (logicCode) {
            case LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK:
                // リフレッシュトークンのチェック
                SplashFacade.logicAccessTokenRefresh(this, this);
                break;
            case LogicId.LOGIC_CONTENTION_VERSION_UPDATE:
                // whitelistチェック
                SplashFacade.logicWhitelistCheck(this, this);
                break;
            case LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE:
                // プッシュ通知の登録
                SplashFacade.logicPushNotification(this, this);
                break;
            case LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN:
                // 自動ログインチェック
                SplashFacade.logicAutoLogin(this, this);
                   break;
            case LogicId.LOGIC_CONTENTION_AUTO_LOGIN:
                // アニメーション完了済みの場合、遷移処理を実行する
                LogUtil.d("[API AutoLogin] - success");
                LogUtil.d("  -- mIsCompleteSplashAnimationLogic = " + mIsCompleteSplashAnimationLogic);

                // Marked before the animation flag is checked, so that if the animation ends
                // later, onFragmentInteraction sees this flag and does the transition there.
                mIsCompleteConnectionLogic = true;

                if (true == mIsCompleteSplashAnimationLogic) {
                    // Posted through mHandler so that nextActivity, which starts an activity and
                    // finishes this one, runs on the handler's looper thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            nextActivity(mPageUrl);
                        }
                    });
                }
                break;

            // リフレッシュトークンチェック完了
            case LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH:
                // トップページを表示してアクセストークンを再チェックする
                mPageUrl = Const.URL_TOP_PAGE;
                SplashFacade.logicAccessTokenCheck(this, this);
                break;

        }
    }

    /**
     * SplashFragment sends Uris with scheme "Splash" and an EXTRA_LOGIC query parameter holding a
     * LogicId code; Uris with any other scheme are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        if ("Splash".equals(uri.getScheme())) {
            // The parameter must be a decimal integer; Integer.parseInt throws
            // NumberFormatException for a missing or non-numeric value.
            int code = Integer.parseInt(uri.getQueryParameter(Const.EXTRA_LOGIC));

            if (LogicId.LOGIC_SPLASH_START_CONNECTION == code) {
                startSplashBackgroundConnections();
            } else if (LogicId.LOGIC_SPLASH_ANIMATION_END == code) {
                LogUtil.d("[ アニメーション完了 ]");
                mIsCompleteSplashAnimationLogic = true;

                if (true == mIsCompleteConnectionLogic) {
                    // Animation finished last, so the transition happens here; otherwise the
                    // progress bar waits for auto login.
                    nextActivity(mPageUrl);
                } else {
                    showProgressBar();
                }
            }
        }
    }

    /**
     * Lets the fragment replace the page URL; a later access-token refresh completion still
     * overwrites it with the top page.
     */
    @Override
    public void setStartupPageUrl(String url) {
        mPageUrl = url;
    }

    @Override
    public void onDialogResultOk(String tag, int logicId) {
        LogUtil.d("[SplashActivity - onDialogResultOk()]");
        LogUtil.d("  dialogTag = " + tag);
        LogUtil.d("  logicId = " + logicId);

        // Each retry id restarts its own step; the FCM start, device token and access token
        // refresh ids restart the whole chain from the version check.
        if (NetworkErrorDialogFragment.class.getSimpleName().equals(tag)) {
            LogUtil.d("通信エラーダイアログでリトライボタンが押された");

            if (LogicId.LOGIC_CONTENTION_VERSION_UPDATE == logicId){
                LogUtil.d("LOGIC_CONTENTION_VERSION_UPDATE");
                SplashFacade.logicVersionCheck(this, this);
            }

            if (LogicId.LOGIC_CONTENTION_WHITELIST_UPDATE == logicId) {
                LogUtil.d("LOGIC_CONTENTION_WHITELIST_UPDATE");
                SplashFacade.logicWhitelistCheck(this, this);
            }

            if (LogicId.LOGIC_FCM_START_SERVICE == logicId) {
                LogUtil.d("LOGIC_FCM_START_SERVICE");
                startSplashBackgroundConnections();
            }

            if (LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN == logicId) {
                LogUtil.d("LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN");
                startSplashBackgroundConnections();

            }

            if (LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_CHECK == logicId) {
                LogUtil.d("LOGIC_CONTENTION_ACCESS_TOKEN_CHECK");
                // アクセストークンチェック
                SplashFacade.logicAccessTokenCheck(this, this);
            }

            if (LogicId.LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH == logicId) {
                LogUtil.d("LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH");
                startSplashBackgroundConnections();
            }
        } else if (TimeoutDialogFragment.class.getSimpleName().equals(tag)) {
            // Restarts with the same intent. overridePendingTransition(0, 0) around finish and
            // startActivity, plus FLAG_ACTIVITY_NO_ANIMATION, keep the swap from animating, and
            // the splash then runs again.
            final Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();

            overridePendingTransition(0, 0);
            startActivity(intent);

        } else if (MajorUpdateDialogFragment.class.getSimpleName().equals(tag)) {
            Uri uri;
            StringBuffer sb = new StringBuffer();

            // Builds the Google Play details page for this app's package, with the page language
            // set to Japanese through hl=ja.
            sb.append("https://play.google.com/store/apps/details?id=");
            sb.append(SystemUtil.getPackageName());
            sb.append("&hl=ja");
            uri = Uri.parse(sb.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } else if (DeviceTokenErrorDialogFragment.class.getSimpleName().equals(tag)) {
            // A confirmed device-token error goes on to the access-token refresh rather than
            // retrying registration.
            SplashFacade.logicAccessTokenRefresh(this, this);

        } else if (MaintenanceDialogFragment.class.getSimpleName().equals(tag)) {
            // Same silent restart as the timeout dialog.
            final Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();

            overridePendingTransition(0, 0);
            startActivity(intent);

        } else if (CloseDialogFragment.class.getSimpleName().equals(tag)) {
            // Confirming the dialog raised for device-token registration stores an empty string as
            // the device token.
            if ( LogicId.LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN == logicId ) {
                PrefelenceHelper.putDeviceToken( "" );
            }
        }
    }

    /**
     * Cancel, close and list selection get no handling on the splash screen.
     */
    @Override
    public void onDialogResultCancel(String tag, int logicId) {

    }

    @Override
    public void onDialogResultClose(String tag, int logicId) {

    }

    @Override
    public void onDialogListItemSelected(String tag, int position, Object item) {

    }
}
