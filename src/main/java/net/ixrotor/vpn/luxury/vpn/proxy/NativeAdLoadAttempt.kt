/*
 * Walks the ad tag list with a shared IntRef index to start one native ad request, advancing the
 * index before each read. Entries with any network other than "admob" are skipped by recursion. It
 * sets no loaded or failed callbacks, so a failed request does not continue the walk. Any
 * exception is logged and ends the walk.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.util.Log
import kotlin.jvm.internal.Ref

/** Build-and-load for native ad; walks adList with the shared index. */
internal class NativeAdLoadAttempt(
    val adManager: AdManager,
    val index: Ref.IntRef,
    val adList: List<AdConfig.AdTag>,
    val activity: Activity
) : () -> Unit {
    override fun invoke() = loadNextNative()

    fun loadNextNative() {
        try {
            // Starting from -1, the first read is element 0; once the index reaches adList.size,
            // the walk logs no fill and stops.
            index.element++
            if (index.element >= adList.size) {
                Log.i(adManager.tag, "no fill @ native ads")
            } else {
                val adTag = adList[index.element]
                when (adTag.network) {
                    "admob" -> {
                        adManager.loadNativeAd(activity, adTag)
                        // A cached ad stops the walk with no request. loadNativeAd runs first
                        // either way.
                        if (adManager.nativeAd != null) {
                            return
                        }
                        adManager.nativeAdLoader!!.loadAd(
                            adManager.buildAdRequest(true, adTag.extra)
                        )
                    }
                    "fb" -> this.loadNextNative()
                    else -> this.loadNextNative()
                }
            }
        } catch (e: Exception) {
            Log.i(adManager.tag, "error: $e")
        }
    }
}
