package net.ixrotor.vpn.luxury.vpn.proxy

/** Runs showNativeAd once the native ad has loaded. */
internal class NativeAdShownWrapper(private val nativeAdAction: NativeAdShownAction) : () -> Unit {
    override fun invoke() = runAction()

    /**
     * NativeAdLoadedListener calls this after it stores the loaded ad.
     */
    fun runAction() {
        nativeAdAction.showNativeAd()
    }
}
