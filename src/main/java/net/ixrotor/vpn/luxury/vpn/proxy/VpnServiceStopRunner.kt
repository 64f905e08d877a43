/*
 * Stops the VPN service's connection monitor, and does nothing if there is no service instance or
 * the call throws.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

internal object VpnServiceStopRunner : Runnable {
    override fun run() {
        try {
            AndroidOpenvpnService.instance!!.stopConnectionMonitor()
        } catch (e: Exception) {
        }
    }
}
