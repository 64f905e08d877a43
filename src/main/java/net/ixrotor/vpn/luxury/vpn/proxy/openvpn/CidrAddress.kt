/*
 * Holds an IPv4 address as dotted text with a prefix length, built from either a prefix or a
 * dotted netmask. The text is converted to a number only on demand by parseAddress, and normalize
 * rewrites the text in place, so every holder of the object sees the change.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

/**
 * An IPv4 address with a prefix length, written "ip/len".
 */
class CidrAddress {

    private var address: String
    private var length: Int

    constructor(ip: String, prefix: Int) {
        address = ip
        length = prefix
    }

    /**
     * The prefix is the number of leading one bits of the dotted mask. A mask that is not
     * contiguous (IFCONFIG passes the peer address here in net30 and p2p mode) gives 32.
     */
    constructor(ip: String, mask: String) {
        address = ip
        val maskValue = parseAddress(mask)
        val ones = java.lang.Long.bitCount(maskValue)
        length = if (((0xFFFFFFFFL shl (32 - ones)) and 0xFFFFFFFFL) == maskValue) ones else 32
    }

    fun getIp(): String {
        return address
    }

    fun getPrefixLength(): Int {
        return length
    }

    fun setPrefixLength(prefixLength: Int) {
        length = prefixLength
    }

    fun getAddressAsLong(): Long {
        return parseAddress(address)
    }

    /**
     * Clears the host bits, so the address becomes the network address, e.g. 10.8.0.2/24 becomes
     * 10.8.0.0/24.
     */
    fun normalize() {
        // The mask keeps the top length bits, e.g. 0xFFFFFF00 for /24; length 0 clears every bit
        // and gives 0.0.0.0.
        val network = getAddressAsLong() and ((0xFFFFFFFFL shl (32 - length)) and 0xFFFFFFFFL)
        address = "%d.%d.%d.%d".format(
                network shr 24, (network shr 16) and 0xFF, (network shr 8) and 0xFF, network and 0xFF)
    }

    override fun toString(): String {
        return "$address/$length"
    }

    companion object {

        /**
         * The dotted address as an unsigned 32-bit value, e.g. 192.168.1.1 gives 3232235777.
         */
        fun parseAddress(s: String): Long {
            var value = 0L
            for (part in s.split(".")) {
                // Each part shifts the total left by 8 bits; a non-numeric part throws
                // NumberFormatException.
                value = (value shl 8) or part.toLong()
            }
            return value
        }
    }
}
