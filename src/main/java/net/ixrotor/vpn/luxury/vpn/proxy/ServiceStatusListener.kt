/*
 * Refreshes the activity's traffic statistics whenever the VPN service reports a byte count
 * update.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

class ServiceStatusListener internal constructor(private val activity: MainActivity) : AndroidOpenvpnService.TrafficListener {
    override fun onByteCountUpdate() {
        activity.updateTrafficStats()
    }
}
