/*
 * Turns a server description loaded from JSON into the text of an OpenVPN client configuration.
 * loadJson must run first: it fills the certificates, the domain, the preferV4 flag and one of two
 * address sources, either plain ips or structured remotes. buildConfig then writes the fixed
 * directives and a remote section. If no remotes were loaded, it writes one "remote" line per
 * address from resolveRemotes. Otherwise it uses buildRemotesString, which writes connection
 * blocks. Both paths look up the domain through DnsResolver and use the address families of the
 * answer to decide which server-supplied addresses to keep.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import org.json.JSONObject
import java.net.InetAddress

class OpenVpnConfig {
    var country = ""
        private set
    var cityName = ""
        private set
    /**
     * When true, IPv4 entries are inserted at the head of the result, so they are listed before
     * addresses of other families.
     */
    private var preferV4 = false
    private var ca = ""
    private var tlsAuth = ""
    private var crl = ""
    private var domain = ""
    /**
     * Filled only when the JSON has "ips" and no "remotes", so at most one of ips and remotes is
     * non-empty after a load.
     */
    private val ips = ArrayList<String>()
    /**
     * A non-empty list switches buildConfig from plain remote lines to per-connection blocks.
     */
    val remotes = ArrayList<Remote>()

    /**
     * An empty value means no verify-x509-name line is written.
     */
    private var expectCn = ""

    class Remote {
        enum class Protocol {
            UDP, TCP
        }

        var ip: String = ""
        var port = 0
        var protocol = Protocol.UDP

        fun toConfigBlock(): String {
            var remote = "<connection>\n"
            remote += "remote $ip $port\n"
            remote += if (protocol == Protocol.TCP) {
                "proto tcp\n"
            } else {
                "proto udp\n"
            }
            remote += "</connection>\n"
            return remote
        }
    }

    fun resolveRemotes(): List<String> {
        val result = mutableListOf<String>()

        val hasIps = ips.size > 0
        val ipv4Addresses = mutableListOf<String>()
        val otherAddresses = mutableListOf<String>()
        for (ip in ips) {
            if (android.util.Patterns.IP_ADDRESS.matcher(ip).matches())
                ipv4Addresses.add(ip)
            else
                otherAddresses.add(ip)
        }

        // An IPv4 literal, or anything containing ':' (an IPv6 literal), is returned as the only
        // entry. DNS is skipped and ips is ignored.
        if (android.util.Patterns.IP_ADDRESS.matcher(domain).matches() || domain.contains(":")) {
            // Domain is an IP address
            result.add(domain)
            return result
        }
        // Resolve hostname
        var addresses: Array<InetAddress>? = null
        // Any exception from the lookup is swallowed and handled the same way as a null result.
        try {
            addresses = DnsResolver.resolve(domain)
        } catch (ignored: Exception) {
        }
        if (addresses == null) {
            // DNS lookup failed, fall back to the server-provided IPv4 addresses
            result.addAll(ipv4Addresses)
            return result
        }
        // These flags add each family's server list at most once, however many resolved addresses
        // belong to that family.
        var addedV4 = false
        var addedOther = false
        for (addr in addresses) {
            val ip: String = addr.hostAddress
            if (hasIps) {    // If the server provides IPs, trim to those of same address family
                if (android.util.Patterns.IP_ADDRESS.matcher(ip).matches() && !addedV4) {
                    if (preferV4)
                        // Inserting at index 0 puts the IPv4 list ahead of other-family addresses
                        // already added when an IPv6 answer came first.
                        result.addAll(0, ipv4Addresses)
                    else
                        result.addAll(ipv4Addresses)
                    addedV4 = true
                } else if (!android.util.Patterns.IP_ADDRESS.matcher(ip).matches() && !addedOther) {
                    result.addAll(otherAddresses)
                    addedOther = true
                }
            } else { // No IPs from the server, use the resolved addresses
                // Each IPv4 address goes to index 0, so IPv4 addresses end up in reverse lookup
                // order. For example, the answer [A4, B4, C6] gives [B4, A4, C6].
                if (preferV4 && android.util.Patterns.IP_ADDRESS.matcher(ip).matches())
                    result.add(0, ip)
                else
                    result.add(ip)
            }
        }
        // An empty answer falls back to the server's IPv4 addresses. With no server IPs the result
        // stays empty.
        if (addresses.isEmpty() && hasIps) {
            result.addAll(ipv4Addresses)
        }
        return result
    }

    /**
     * Applies the same family filtering as resolveRemotes to the Remote objects, classified by
     * each r.ip. There is no branch for an empty server list, so zero remotes yield an empty
     * string.
     */
    fun buildRemotesString(): String {
        val result = ArrayList<Remote>()
        val ipv4Addresses = ArrayList<Remote>()
        val otherAddresses = ArrayList<Remote>()
        for (r in remotes) {
            if (android.util.Patterns.IP_ADDRESS.matcher(r.ip).matches())
                ipv4Addresses.add(r)
            else
                otherAddresses.add(r)
        }

        // With a literal domain, every remote is kept in its loaded order.
        if (android.util.Patterns.IP_ADDRESS.matcher(domain).matches() || domain.contains(":")) {
            // Domain is an IP address
            result.addAll(remotes)
        } else {
            // Resolve hostname
            var addresses: Array<InetAddress>? = null
            try {
                addresses = DnsResolver.resolve(domain)
            } catch (ignored: Exception) {
            }
            if (addresses == null) {
                // DNS lookup failed, fall back to the server-provided IPv4 remotes
                result.addAll(ipv4Addresses)
            } else {
                var addedV4 = false
                var addedOther = false
                for (addr in addresses) {
                    val ip: String = addr.hostAddress
                    if (android.util.Patterns.IP_ADDRESS.matcher(ip).matches() && !addedV4) {
                        if (preferV4)
                            result.addAll(0, ipv4Addresses)
                        else
                            result.addAll(ipv4Addresses)
                        addedV4 = true
                    } else if (!android.util.Patterns.IP_ADDRESS.matcher(ip).matches() && !addedOther) {
                        result.addAll(otherAddresses)
                        addedOther = true
                    }
                }
                // An empty DNS answer keeps only the IPv4 remotes.
                if (addresses.isEmpty()) {
                    result.addAll(ipv4Addresses)
                }
            }
        }
        // Blocks are concatenated in list order, which is the order OpenVPN tries the connections.
        return StringBuffer().let { sb ->
            result.map { r ->
                sb.append(r.toConfigBlock())
            }
            sb
        }.toString()
    }

    /**
     * getString and getBoolean throw JSONException on a missing key. Fields assigned before the
     * failing key are already replaced. Clearing ips and remotes makes a reload replace the old
     * addresses rather than append to them.
     */
    fun loadJson(res: JSONObject) {
        domain = res.getString("domain")
        ca = res.getString("ca")
        tlsAuth = res.getString("tlsauth")
        crl = res.getString("crl")

        country = res.getString("country")
        cityName = res.getString("cityname")
        preferV4 = res.getBoolean("preferv4")
        ips.clear()
        remotes.clear()
        // "remotes" takes precedence, and "ips" is read only when "remotes" is absent.
        if (res.has("remotes")) {
            val remotes = res.getJSONArray("remotes")
            for (i in 0 until remotes.length()) {
                val remoteJson = remotes.getJSONObject(i)
                val r = Remote()
                r.ip = remoteJson.getString("ip")
                r.port = remoteJson.getInt("port")
                // Only the exact string "UDP" maps to UDP. Any other value, including "udp",
                // becomes TCP.
                r.protocol = if (remoteJson.getString("protocol") == "UDP")
                    Remote.Protocol.UDP
                else
                    Remote.Protocol.TCP
                this.remotes.add(r)
            }
        } else if (res.has("ips")) {
            val ips = res.getJSONArray("ips")
            for (i in 0 until ips.length())
                this.ips.add(ips.getString(i))
        }
        if (res.has("expectcn")) {
            expectCn = res.getString("expectcn")
        }
    }

    /**
     * authFilePath is quoted in auth-user-pass. mgmtSockPath becomes a unix management socket, and
     * with management-hold OpenVPN waits for a management client to release the hold before
     * connecting.
     */
    fun buildConfig(authFilePath: String, mgmtSockPath: String): String {
        val serverRemotes = resolveRemotes()
        val remoteString = StringBuilder()

        if (remotes.size == 0) {
            remoteString.appendln("proto udp")
            for (remote in serverRemotes) {
                remoteString.append("remote $remote 1194\n")
            }
        } else {
            remoteString.append(buildRemotesString())
        }

        return "machine-readable-output\n" +
                "ifconfig-nowarn\n" +
                "allow-recursive-routing\n" +
                "client\n" +
                "dev tun\n" +
                (if (expectCn != "") "verify-x509-name $expectCn name\n" else "") +
                "resolv-retry infinite\n" +
                "nobind\n" +
                "persist-key\n" +
                "fast-io\n" +
                "tun-mtu 1500\n" +
                "tun-mtu-extra 32\n" +
                "mssfix 1450\n" +
                "persist-tun\n" +
                "reneg-sec 0\n" +
                "rcvbuf 1048576\n" +
                "sndbuf 1048576\n" +
                "remote-cert-tls server\n" +
                "auth SHA256\n" +
                "cipher AES-256-CBC\n" +
                "verb 4\n" +
                "tls-client\n" +
                "tls-version-min 1.2\n" +
                "tls-cipher TLS-DHE-RSA-WITH-AES-128-GCM-SHA256\n" +
                "key-direction 1\n" +
                "<tls-auth>\n" + tlsAuth + "\n" + "</tls-auth>\n" +
                "management $mgmtSockPath unix\n" +
                "management-hold\n" +
                "<ca>\n" + ca + "\n" + "</ca>\n" +
                (if (crl != "") "<crl-verify>\n$crl\n</crl-verify>\n" else "") +
                "auth-user-pass \"$authFilePath\"\n" +
                remoteString.toString() + "\n"
    }

}
