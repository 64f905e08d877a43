/*
 * Walks a list of ad tags in order through a shared counter until one loads an interstitial, and
 * each call to loadNext advances the counter by one. Only tags whose network is "admob" request an
 * ad; every other tag is skipped at once by a recursive call. The holder keeps one InterstitialAd
 * across attempts, and the listener calls loadNext again when showing fails.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.seldemex.android.gms.ads.InterstitialAd
import kotlin.jvm.internal.Ref

class InterstitialLoader(val adManager: AdManager, private val counter: Ref.IntRef, private val adTags: MutableList<AdConfig.AdTag>, val spot: String, val activity: Activity, val holder: AdManager.InterstitialHolder, private val enabled: Boolean)
    : () -> Unit {

    override fun invoke() {
        loadNext()
    }

    fun loadNext() {
        counter.element += 1

        // PrecacheLoader resets the counter to -1 before handing over, so the first tag tried is
        // index 0. Example: with two tags and the counter at 1, the increment makes it 2, which
        // ends the walk and logs interstitial_no_fill.
        if (counter.element >= adTags.size) {
            Log.i(adManager.tag, "no fill @ interstitial ad")
            val params = Bundle()
            params.putString("spot", spot)
            adManager.analytics?.logEvent("interstitial_no_fill", params)
        } else {
            val adTag = adTags[counter.element]
            when (adTag.network) {
                "admob" -> {
                    adManager.initializeAds(activity)
                    // The ad object and its unit id are set only once per holder; later tags reuse
                    // them, while the listener and the request are renewed for each tag.
                    if (holder.interstitialAd == null) {
                        holder.interstitialAd = InterstitialAd(activity)
                        holder.interstitialAd!!.adUnitId = adTag.placementId
                    }

                    holder.interstitialAd!!.adListener = InterstitialAdListener(this, adTag)
                    var adRequest = adManager.buildAdRequest(enabled, adTag.extra)
                    holder.interstitialAd!!.loadAd(adRequest)
                }
                "fb" -> {
                    loadNext()
                }
                else -> {
                    loadNext()
                }
            }
        }
    }
}
