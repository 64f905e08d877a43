/*
 * Walks the ad tag list with a shared IntRef index to show a native ad, advancing the index before
 * each read. Non-admob entries are skipped by recursion. For an admob entry, a cached native ad is
 * shown at once. Otherwise NativeAdShownWrapper and NativeAdFailWrapper are installed as
 * AdManager's callbacks and a request is sent, so success shows the ad and failure re-enters
 * loadNextAd for the next tag.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

/** Build-and-load for native ad; walks adList with the shared index. */
internal class NativeAdLoadChain(
    val adManager: AdManager,
    val index: Ref.IntRef,
    val adList: List<AdConfig.AdTag>,
    val activity: Activity,
    val container: LinearLayout
) : () -> Unit {
    override fun invoke() = loadNextAd()

    fun loadNextAd() {
        index.element++
        if (index.element >= adList.size) {
            Log.i(adManager.tag, "no fill @ native ads")
            // Running past the end also logs a native_no_fill event when analytics is set.
            adManager.analytics?.logEvent("native_no_fill", Bundle())
        } else {
            val adItem = adList[index.element]
            when (adItem.network) {
                "admob" -> {
                    adManager.loadNativeAd(activity, adItem)
                    val adShown = NativeAdShownAction(this, adItem)
                    if (adManager.nativeAd == null) {
                        // The callbacks are installed before loadAd, so a result from this request
                        // finds them in place.
                        adManager.onNativeAdLoaded = NativeAdShownWrapper(adShown)
                        adManager.onNativeAdFailed = NativeAdFailWrapper(this)
                        adManager.nativeAdLoader!!.loadAd(
                            adManager.buildAdRequest(true, adItem.extra)
                        )
                    } else {
                        adShown.showNativeAd()
                    }
                }
                "fb" -> this.loadNextAd()
                else -> this.loadNextAd()
            }
        }
    }
}
