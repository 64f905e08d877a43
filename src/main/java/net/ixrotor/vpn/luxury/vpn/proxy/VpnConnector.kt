/*
 * Starts the OpenVPN service with a connect action and the stored country. It returns null without
 * starting anything when a service instance exists and is not Disconnected.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

object VpnConnector {
    fun connect(context: Context): ComponentName? {
        AndroidOpenvpnService.instance?.let { service ->
            if (service.getState() != AndroidOpenvpnService.State.Disconnected) return null
        }
        return Intent(context, AndroidOpenvpnService::class.java).apply {
            action = "CONNECT_VPN_ACTION"
            putExtra("country", LocationRepository.getCountry(context))
        }.let { context.startService(it) }
    }
}
