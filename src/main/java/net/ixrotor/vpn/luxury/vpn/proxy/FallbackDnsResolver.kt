/*
 * OkHttp DNS resolver, used through its single instance, that resolves every host with the system
 * resolver.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

internal class FallbackDnsResolver private constructor() : Dns {

    companion object {
        val instance = FallbackDnsResolver()
    }

    // Falls back to the built-in addresses when the analytics host cannot be resolved
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // Only this hostname gets a fallback; for any other host, an UnknownHostException from the
        // system resolver propagates to the caller.
        return if ("analytics.service.example" == hostname) {
            try {
                Dns.SYSTEM.lookup(hostname)
            } catch (e: Exception) {
                // Each entry of Constants.fallbackIps is parsed with Inet4Address.getByName, so
                // the list is expected to hold literal addresses.
                Constants.fallbackIps
                    .map { ip -> Inet4Address.getByName(ip) }
                    .toList()
            }
        } else {
            Dns.SYSTEM.lookup(hostname)
        }
    }
}
