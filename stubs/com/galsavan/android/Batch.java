// Stands in for the inbox SDK's entry class (its own code, not served): it follows the session
// through the activities' lifecycle and hands a caller an inbox fetcher.
package com.galsavan.android;

import android.app.Activity;

import com.galsavan.android.logging.InternalLogger;

public final class Batch {
    private static int startedActivities;

    private Batch() {
    }

    public static synchronized void onStart(Activity activity) {
        if (startedActivities++ == 0) {
            InternalLogger.log(true, "Batch - session started", null);
        }
    }

    public static synchronized void onStop(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            InternalLogger.log(true, "Batch - session ended", null);
        }
    }

    public static synchronized void onDestroy(Activity activity) {
        InternalLogger.log(true, "Batch - activity destroyed, " + startedActivities + " started", null);
    }

    /** A fetcher over the app's inbox; results come back on the calling thread's Looper. */
    public static BatchInboxFetcher getInboxFetcher() {
        return new BatchInboxFetcher(new LocalInboxFetchDelegate());
    }
}
