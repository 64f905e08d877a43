/*
 * Reacts to banner load results for one BannerAdLoader: a failed load posts BannerRetryTask to the
 * UI thread, which calls loadBanner again to try the next tag.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log

import com.seldemex.android.gms.ads.AdListener

class BannerAdListener internal constructor(internal val adLoader: BannerAdLoader) : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        try {
            Log.i(adLoader.manager.tag, "admob banner no fill")
            adLoader.activity.runOnUiThread(BannerRetryTask(this))
        } catch (e: Exception) {
            Log.i(adLoader.manager.tag, "error: $e")
        }
    }

    override fun onAdClicked() {}

    override fun onAdImpression() {}
}
