/*
 * Holds process-wide state in static fields: the Application instance, a cookie string, a scene id
 * and a flag for whether the main activity is in the foreground. In onCreate it stores itself and
 * registers as an observer of the process lifecycle, so that a new ApiAccessCheck is built when
 * the process is created and again each time it starts.
 */
package jp.torbedex.android.ec;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import jp.torbedex.android.ec.common.ApiAccessCheck;

public class App extends Application implements LifecycleObserver {
    private static boolean mIsMainActivityForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        mInstance = this;

        // ProcessLifecycleOwner reports events for the whole process rather than one activity, so
        // onAppStart runs on each return to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAppCreate() {
        new ApiAccessCheck();
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppStart() {
        new ApiAccessCheck();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static App mInstance;

    /**
     * @return App singleton instance
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    // ★クッキー
    private static String mCookie;

    public static void putCoookieResponse(String cookie) {
        // Only the last value passed is kept; getCoookie returns null until this is first called.
        mCookie = cookie;
    }

    public static String getCoookie() {
        return mCookie;
    }

    // ★シーン
    private static int mSceneId;

    public static int getScene() {
        return mSceneId;
    }

    public static void setScene(int scene) {
        mSceneId = scene;
    }

    public static boolean isMainActivityForeground() {
        return mIsMainActivityForeground;
    }

    public static void setMainActivityForeground(boolean isForeground) {
        mIsMainActivityForeground = isForeground;
    }
}
