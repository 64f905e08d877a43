// Stands in for the ads SDK's entry point (not rebuilt here; no network): it records the app id
// it was started with.
package com.seldemex.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static String appId;

    private MobileAds() {
    }

    public static synchronized void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.i("MobileAds", "initialized for " + appId);
    }
}
