/*
 * Shows the disconnect_interstitial spot through the non-precached chain, then requests the native
 * ad from the disconnect_native config.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

internal class DisconnectAdTask(private val outer: ConnectedStateHandler) : Runnable {
    override fun run() {
        val activity = outer.outer.activity
        activity.adManager.showAdSpotInterstitial("disconnect_interstitial", activity, activity, true)
        activity.adManager.showNativeAd(activity, activity)
    }
}
