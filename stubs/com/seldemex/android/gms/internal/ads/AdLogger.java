// Stand-in for the ads SDK's logger (not served): errors go to the Android log.
package com.seldemex.android.gms.internal.ads;

import android.util.Log;

public final class AdLogger {
    static final String TAG = "Ads";

    private AdLogger() {
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
