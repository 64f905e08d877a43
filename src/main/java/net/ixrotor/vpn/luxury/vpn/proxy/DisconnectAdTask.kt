package net.ixrotor.vpn.luxury.vpn.proxy

internal class DisconnectAdTask(private val outer: ConnectedStateHandler) : Runnable {
    override fun run() {
        val c = outer.outer.activity
        // Runs one second after connecting: shows the disconnect interstitial, then the native ad.
        c.adManager.showAdSpotInterstitial("disconnect_interstitial", c, c, true)
        c.adManager.showNativeAd(c, c)
    }
}
