/*
 * Fills a LinearLayout with a banner by walking the spot's tag list, one tag per attempt, using
 * the counter created by AdManager's call. Only "admob" tags produce a request. When that request
 * fails, BannerAdListener calls loadBanner again, so the counter moves on to the next tag.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import com.seldemex.android.gms.ads.AdRequest
import com.seldemex.android.gms.ads.AdSize
import com.seldemex.android.gms.ads.AdView

import kotlin.jvm.internal.Ref

internal class BannerAdLoader(
    val manager: AdManager,
    val counter: Ref.IntRef,
    val adSpots: List<AdConfig.AdTag>,
    val container: LinearLayout,
    val activity: Activity,
    val enabled: Boolean
) {
    // Tries the configured networks one after another until one fills the banner
    fun loadBanner() {
        try {
            // Incremented before use, so the initial -1 selects index 0. With tags [admob, other],
            // a failed admob load moves to index 1, "other" recurses to index 2, and 2 >= size
            // gives no fill.
            counter.element++
            if (counter.element >= adSpots.size) {
                Log.i(manager.tag, "no fill @ banner ads")
                // Clears any banner left from an earlier attempt before banner_no_fill is logged.
                container.removeAllViews()
                manager.analytics?.logEvent("banner_no_fill", Bundle())
                return
            }
            val adTag: AdConfig.AdTag = adSpots.get(counter.element)
            Log.i(manager.tag, "choosing " + adTag.network + " for banner")
            when (adTag.network) {
                "admob" -> {
                    container.removeAllViews()
                    manager.initializeAds(activity)
                    if (manager.bannerView == null) {
                        manager.bannerView = AdView(activity)
                    }
                    val banner: AdView = manager.bannerView!!
                    banner.setAdSize(AdSize.SMART_BANNER)
                    banner.setAdUnitId(adTag.placementId)
                    // The listener is tied to this loader, so a failure resumes from this loader's
                    // counter.
                    banner.setAdListener(BannerAdListener(this))
                    container.addView(banner)
                    val request: AdRequest = manager.buildAdRequest(enabled, adTag.extra)
                    banner.loadAd(request)
                }
                else -> loadBanner()
            }
        } catch (e: Exception) {
            // Any exception stops this attempt and is only logged, with no move to the next tag.
            Log.i(manager.tag, "error: $e")
        }
    }
}
