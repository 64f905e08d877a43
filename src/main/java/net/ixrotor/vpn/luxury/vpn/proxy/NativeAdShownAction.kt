/*
 * Takes the AdManager's cached native ad, posts a NativeAdRenderer for it to the UI thread and
 * logs a native_shown event tagged with the ad's network.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.os.Bundle

/** Shows the loaded native ad and logs the event. */
internal class NativeAdShownAction(
    val chain: NativeAdLoadChain,
    val adItem: AdConfig.AdTag
) : () -> Unit {
    override fun invoke() = showNativeAd()

    fun showNativeAd() {
        val ad = chain.adManager.nativeAd
        // The cache is cleared before rendering, so the same ad is taken only once; a null ad does
        // nothing.
        chain.adManager.nativeAd = null
        if (ad != null) {
            chain.activity.runOnUiThread(NativeAdRenderer(this, ad))
            val bundle = Bundle().apply {
                putString("network", adItem.network)
                putBoolean("precached", true)
            }
            chain.adManager.analytics?.logEvent("native_shown", bundle)
        }
    }
}
