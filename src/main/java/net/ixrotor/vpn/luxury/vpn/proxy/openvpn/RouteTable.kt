/*
 * Collects IPv4 and IPv6 networks as Route values, each an unsigned BigInteger of 32 or 128 bits
 * with a prefix and an included or excluded flag. getAllRoutes builds the final set by cutting
 * every excluded network out of each included network that contains it. cut halves blocks until
 * none overlaps an excluded one. Routes keep the host bits they were added with until normalized
 * or split.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import java.math.BigInteger
import java.net.Inet6Address
import java.net.InetAddress

/**
 * Networks pushed for the tun device, each marked included (goes through the VPN) or excluded
 * (stays outside). One table holds one address family.
 */
class RouteTable {

    private val routes = ArrayList<Route>()

    /**
     * One network: its address as a number of the family's width (32 or 128 bits) and its prefix.
     */
    class Route internal constructor(
            private val network: BigInteger,
            private val prefix: Int,
            private val bits: Int,
            internal val included: Boolean
    ) {

        constructor(address: CidrAddress, included: Boolean) :
                this(BigInteger.valueOf(address.getAddressAsLong()), address.getPrefixLength(), 32, included)

        internal constructor(address: Inet6Address, prefix: Int, included: Boolean) :
                this(BigInteger(1, address.address), prefix, 128, included)

        /**
         * True when this network contains the other one: same family, a prefix no longer than the
         * other's, and the same leading prefix bits.
         */
        fun includes(other: Route): Boolean {
            return bits == other.bits && prefix <= other.prefix &&
                    network.shiftRight(bits - prefix) == other.network.shiftRight(bits - prefix)
        }

        /**
         * The same network with its host bits cleared, as VpnService.Builder.addRoute requires.
         */
        internal fun normalized(): Route {
            return Route(network.shiftRight(bits - prefix).shiftLeft(bits - prefix), prefix, bits, included)
        }

        /**
         * The two halves of this network, one prefix bit longer.
         */
        internal fun split(): List<Route> {
            val base = normalized().network
            return listOf(
                    Route(base, prefix + 1, bits, included),
                    Route(base.setBit(bits - prefix - 1), prefix + 1, bits, included))
        }

        fun getAddress(): String {
            // getByAddress returns an IPv4 or IPv6 address according to the byte count, 4 or 16.
            return InetAddress.getByAddress(toBytes()).hostAddress
        }

        fun getAddressV6(): Inet6Address {
            // A negative scope id leaves the scope unset.
            return Inet6Address.getByAddress(null, toBytes(), -1)
        }

        fun getPrefix(): Int {
            return prefix
        }

        override fun toString(): String {
            return getAddress() + "/" + prefix
        }

        private fun toBytes(): ByteArray {
            // toByteArray drops leading zero bytes and may add a sign byte, so the value is copied
            // right-aligned into the family's width.
            val raw = network.toByteArray()
            val bytes = ByteArray(bits / 8)
            for (i in 1..Math.min(raw.size, bytes.size)) {
                bytes[bytes.size - i] = raw[raw.size - i]
            }
            return bytes
        }
    }

    fun addRoute(address: CidrAddress, included: Boolean) {
        routes.add(Route(address, included))
    }

    fun addRoute(address: Inet6Address, prefix: Int, included: Boolean) {
        routes.add(Route(address, prefix, included))
    }

    /**
     * Adds the network of the address (its host bits cleared) rather than the address itself.
     */
    fun addRouteCompat(address: CidrAddress, included: Boolean) {
        // normalize rewrites the caller's CidrAddress in place before the route reads it.
        address.normalize()
        addRoute(address, included)
    }

    fun getRoutes(included: Boolean): Collection<Route> {
        // filter returns a new list, so changing the result leaves the table untouched.
        return routes.filter { it.included == included }
    }

    /**
     * The included networks with the excluded ranges cut out, as CIDR blocks. An excluded range
     * cuts only the included networks that contain it (an equal one removes the network); a wider
     * excluded range leaves a more specific included network whole.
     */
    fun getAllRoutes(): MutableCollection<Route> {
        val result = ArrayList<Route>()
        val excluded = getRoutes(false)

        for (route in getRoutes(true)) {
            result.addAll(cut(route.normalized(), excluded.filter { route.includes(it) }))
        }
        return result
    }

    /**
     * Two CIDR blocks are either disjoint or one holds the other, so a block that holds an excluded
     * range is halved until each piece is either inside it (dropped) or clear of it (kept).
     */
    private fun cut(block: Route, excluded: List<Route>): List<Route> {
        for (e in excluded) {
            // An excluded block that covers this one drops it, whatever else is listed.
            if (e.includes(block)) {
                return emptyList()
            }
            if (block.includes(e)) {
                // A full-length block never reaches this split: if it includes an excluded range,
                // that range has the same length and covers it too, so it was dropped above.
                return block.split().flatMap { cut(it, excluded) }
            }
        }
        return listOf(block)
    }

    fun clear() {
        routes.clear()
    }
}
