package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import net.ixrotor.vpn.luxury.vpn.proxy.APIClient
import org.json.JSONObject

internal class ErrorReportRunnable(private val service: AndroidOpenvpnService) : Runnable {

    override fun run() {
        try {
            val jsn = JSONObject()
            val config = service.profile ?: return
            jsn.put("country", config.country)
            val remotes = config.remotes
            // A family without a remote leaves its key out of the report. Any IP containing a colon
            // counts as IPv6.
            jsn.put("ipv6", remotes.firstOrNull { it.ip.contains(":") }?.ip)
            jsn.put("ipv4", remotes.firstOrNull { !it.ip.contains(":") }?.ip)
            jsn.put("reason", "timeout")
            APIClient.callApi(service, "openvpn", "reporterror", jsn)
        } catch (e: Exception) {
            // Do nothing
        }
    }
}
