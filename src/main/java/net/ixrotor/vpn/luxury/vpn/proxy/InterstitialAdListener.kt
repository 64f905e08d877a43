/*
 * Handles one interstitial's load events for InterstitialLoader. On load it logs an analytics
 * event and shows the ad; on failure it posts an InterstitialRetryRunner to the UI thread; on
 * close it sets the ad manager's enabled flag back to true.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.os.Bundle
import android.util.Log
import com.seldemex.android.gms.ads.AdListener

class InterstitialAdListener(val loader: InterstitialLoader, private val tag: AdConfig.AdTag) : AdListener() {
    override fun onAdLoaded() {
        try {
            val params = Bundle()
            params.putString("network", tag.network)
            // precached false sets these events apart from the ones PrecacheLoader logs with true.
            params.putBoolean("precached", false)
            params.putString("spot", loader.spot)
            loader.adManager.analytics?.logEvent("interstitial_shown", params)
        } catch (e: Exception) {
        }

        try {
            // If showing throws, the loader moves on to the next tag in its list.
            loader.holder.interstitialAd!!.show()
        } catch (e: Exception) {
            Log.i(loader.adManager.tag, "error: $e")
            loader.loadNext()
        }
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        try {
            Log.i(loader.adManager.tag, "no admob interstitial fill")
            loader.activity.runOnUiThread(InterstitialRetryRunner(this))
        } catch (e: Exception) {
            Log.i(loader.adManager.tag, "error: $e")
        }
    }

    override fun onAdClosed() {
        loader.adManager.enabled = true
    }

    override fun onAdClicked() {
    }

    override fun onAdImpression() {
    }
}
