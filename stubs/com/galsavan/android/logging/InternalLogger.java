// Stands in for the inbox SDK's logger (its own code, not served): writes to the Android log,
// verbose lines at debug level, the others at error level.
package com.galsavan.android.logging;

import android.util.Log;

public final class InternalLogger {
    public static final String TAG = "Batch";

    private InternalLogger() {
    }

    public static void log(boolean verbose, String message, Throwable t) {
        if (verbose) {
            Log.d(TAG, message, t);
        } else {
            Log.e(TAG, message, t);
        }
    }
}
