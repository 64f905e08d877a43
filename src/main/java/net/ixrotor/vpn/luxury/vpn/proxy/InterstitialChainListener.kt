/*
 * The ad listener that InterstitialLoadChain attaches to its interstitial: closing an ad
 * re-enables the AdManager, and a load failure posts an InterstitialFallbackRunner to the UI
 * thread so the chain tries the next ad tag.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log
import com.seldemex.android.gms.ads.AdListener

/** Listener; on no fill, loads the next interstitial on the UI thread. */
class InterstitialChainListener internal constructor(internal val owner: InterstitialLoadChain) : AdListener() {
    override fun onAdClicked() {}

    override fun onAdClosed() {
        owner.adManager.enabled = true
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        try {
            Log.i(owner.adManager.tag, "no admob interstitial fill")
            // The fallback runs loadNextInterstitial, which advances the shared index, so each
            // failure moves one entry further until the list runs out.
            owner.activity.runOnUiThread(InterstitialFallbackRunner(this))
        } catch (e: Exception) {
            Log.i(owner.adManager.tag, "error: $e")
        }
    }

    override fun onAdImpression() {}
}
