/*
 * Walks a list of ad tags to get an interstitial loaded, using a shared IntRef index that each
 * attempt advances before reading. Only entries whose network is "admob" make a request; every
 * other entry is skipped by recursing straight to the next one. The InterstitialAd is created once
 * in the shared holder and then reused. Its InterstitialChainListener calls back into
 * loadNextInterstitial on failure, so the walk continues across asynchronous callbacks until the
 * list is exhausted.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.util.Log
import com.seldemex.android.gms.ads.InterstitialAd
import kotlin.jvm.internal.Ref

/** Build-and-load for interstitial ad; walks adList with the shared index. */
internal class InterstitialLoadChain(
    val adManager: AdManager,
    val index: Ref.IntRef,
    val adList: List<AdConfig.AdTag>,
    val activity: Activity,
    val holder: AdManager.InterstitialHolder,
    val enabled: Boolean
) : () -> Unit {
    override fun invoke() = loadNextInterstitial()

    fun loadNextInterstitial() {
        try {
            // The index is incremented before it is read, so a value of -1 makes the first call
            // use element 0. With 3 tags, indexes 0, 1 and 2 are tried, and the fourth call logs
            // no fill.
            index.element++
            if (index.element >= adList.size) {
                Log.i(adManager.tag, "no fill @ interstitial ads")
            } else {
                val adItem = adList[index.element]
                when (adItem.network) {
                    "admob" -> {
                        adManager.initializeAds(activity)
                        if (holder.interstitialAd == null) {
                            holder.interstitialAd = InterstitialAd(activity)
                            holder.interstitialAd!!.adUnitId = adItem.placementId
                        }
                        // An ad that is already loaded is left alone: no request is sent and no
                        // listener is attached, so the walk stops here.
                        if (!holder.interstitialAd!!.isLoaded) {
                            val adRequest = adManager.buildAdRequest(enabled, adItem.extra)
                            holder.interstitialAd!!.setAdListener(InterstitialChainListener(this))
                            holder.interstitialAd!!.loadAd(adRequest)
                        }
                    }
                    "fb" -> this.loadNextInterstitial()
                    else -> this.loadNextInterstitial()
                }
            }
        } catch (e: Exception) {
            // Any exception ends this attempt after it is logged, and the index stays advanced.
            Log.i(adManager.tag, "error: $e")
        }
    }
}
