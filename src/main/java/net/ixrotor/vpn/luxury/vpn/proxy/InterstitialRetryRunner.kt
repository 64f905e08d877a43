package net.ixrotor.vpn.luxury.vpn.proxy

/** Runnable to load next interstitial in listener chain. */
internal class InterstitialRetryRunner(private val owner: InterstitialAdListener) : Runnable {
    /**
     * Runs the loader's next attempt, moving its shared index on by one.
     */
    override fun run() = owner.loader.loadNext()
}
