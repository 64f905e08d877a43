/*
 * Looks for an interstitial already loaded in the holder and shows it, walking the tag list with a
 * shared counter the way InterstitialLoader does. A tag counts only if its network is "admob" and
 * the holder's ad reports isLoaded; every other case, including an exception while showing, moves
 * to the next index by recursion. When the list runs out, it resets the counter to -1 and hands
 * over to the loader, which then requests a new ad starting from index 0.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.os.Bundle
import android.util.Log
import kotlin.jvm.internal.Ref

class PrecacheLoader(
        private val adManager: AdManager,
        private val counter: Ref.IntRef,
        private val adTags: List<AdConfig.AdTag>,
        private val loader: InterstitialLoader,
        private val holder: AdManager.InterstitialHolder,
        private val spot: String
    ) : () -> Unit {

    override fun invoke() {
        loadPrecached()
    }

    fun loadPrecached() {
        counter.element += 1

        // Example: with three tags and nothing loaded, it tries indices 0, 1 and 2, then 3 ends
        // the walk and starts loading.
        if (counter.element >= adTags.size) {
            Log.i(adManager.tag, "no precache @ interstitial ad")
            counter.element = -1
            loader.loadNext()
        } else {
            val tag = adTags[counter.element]
            try {
                when (tag.network) {
                    "fb" -> {
                        loadPrecached()
                    }
                    "admob" -> {
                        // The holder has a single ad, so each "admob" tag checks the same object.
                        if (holder.interstitialAd == null) {
                            loadPrecached()
                        } else if (holder.interstitialAd!!.isLoaded) {
                            val params = Bundle()
                            params.putString("network", tag.network)
                            params.putBoolean("precached", true)
                            params.putString("spot", spot)
                            // Logged before show, so the event is recorded even if show throws and
                            // the walk continues.
                            adManager.analytics?.logEvent("interstitial_shown", params)
                            holder.interstitialAd!!.show()
                        } else {
                            loadPrecached()
                        }
                    }
                    else -> {
                        loadPrecached()
                    }
                }
            } catch(e: Exception) {
                Log.e(adManager.tag, "${tag.network} error showing precached: $e")
                loadPrecached()
            }
        }
    }
}
