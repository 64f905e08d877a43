/*
 * Forwards native ad load failures to the AdManager's onNativeAdFailed callback and ignores click
 * and impression events.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log
import com.seldemex.android.gms.ads.AdListener

class AdFailureListener(private val adManager: AdManager) : AdListener() {
    override fun onAdClicked() {}

    override fun onAdFailedToLoad(errorCode: Int) {
        try {
            // The safe call does nothing when no callback is set; an exception thrown by the
            // callback is logged under the manager's tag.
            adManager.onNativeAdFailed?.invoke()
        } catch (e: Exception) {
            Log.i(adManager.tag, "error: $e")
        }
    }

    override fun onAdImpression() {}
}
