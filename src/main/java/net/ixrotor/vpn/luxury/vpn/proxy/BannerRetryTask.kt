/*
 * Runnable that resumes the banner loader's tag walk with its next attempt.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

internal class BannerRetryTask(private val outer: BannerAdListener) : Runnable {
    override fun run() {
        outer.adLoader.loadBanner()
    }
}
