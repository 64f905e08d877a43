package net.ixrotor.vpn.luxury.vpn.proxy

/** Runnable to load next interstitial on UI thread. */
internal class InterstitialFallbackRunner(private val listener: InterstitialChainListener) : Runnable {
    /**
     * Moves the owner's shared index on to try the next tag.
     */
    override fun run() = listener.owner.loadNextInterstitial()
}
