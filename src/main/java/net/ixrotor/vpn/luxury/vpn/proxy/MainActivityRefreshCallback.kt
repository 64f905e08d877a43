/*
 * On each event it re-registers the activity's VPN callbacks and then refreshes the traffic stats.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

class MainActivityRefreshCallback(private val activity: MainActivity) : MainActivity.Callback {
    override fun onEvent() {
        activity.registerVpnCallbacks()
        activity.updateTrafficStats()
    }
}
