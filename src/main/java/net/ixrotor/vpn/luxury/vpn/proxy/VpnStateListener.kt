package net.ixrotor.vpn.luxury.vpn.proxy

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

/**
 * Forwards every VPN service state change to MainActivity.updateTrafficStats.
 */
class VpnStateListener(private val activity: MainActivity) : AndroidOpenvpnService.StateListener {
    override fun onStateChanged() {
        activity.updateTrafficStats()
    }
}
