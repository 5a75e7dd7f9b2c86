package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics kit (the crash-reporting service is not rebuilt here): the breadcrumbs
 * the app logs for a crash report are written to Android's log.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
