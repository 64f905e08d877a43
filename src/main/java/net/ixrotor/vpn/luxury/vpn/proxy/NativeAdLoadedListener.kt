/*
 * Stores each loaded native ad on the AdManager, then runs its onNativeAdLoaded callback if one is
 * set.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import com.seldemex.android.gms.ads.formats.UnifiedNativeAd

internal class NativeAdLoadedListener(private val adManager: AdManager) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd?) {
        adManager.nativeAd = ad
        adManager.onNativeAdLoaded?.invoke()
    }
}
