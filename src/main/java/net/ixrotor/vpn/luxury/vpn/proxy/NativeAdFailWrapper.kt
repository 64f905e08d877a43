package net.ixrotor.vpn.luxury.vpn.proxy

/** Native ad load failure callback: runs loadNextAd. */
internal class NativeAdFailWrapper(private val loadChain: NativeAdLoadChain) : () -> Unit {
    override fun invoke() = runLoad()

    /**
     * AdFailureListener calls this on load failure, which moves to the next tag.
     */
    fun runLoad() {
        loadChain.loadNextAd()
    }
}
