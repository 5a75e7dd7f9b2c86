package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's entry point (the crash-reporting service is not rebuilt here). Starting the
 * kits does nothing: what they would report goes to Android's log instead.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
