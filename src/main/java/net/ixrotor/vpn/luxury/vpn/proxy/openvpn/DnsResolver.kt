/*
 * Wraps the system resolver in one call that returns every address of a host name.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import java.net.InetAddress

/**
 * Looks up the server's host name for OpenVpnConfig.
 */
internal object DnsResolver {

    /**
     * Every address of the host, in the order the system resolver returns them. A failed lookup
     * throws UnknownHostException.
     */
    fun resolve(host: String): Array<InetAddress>? {
        return InetAddress.getAllByName(host)
    }
}
