/*
 * Checks CidrAddress: a dotted mask becomes a prefix length, normalize() clears the host bits, and
 * parseAddress packs the four octets into a Long.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import org.junit.Assert.assertEquals
import org.junit.Test

class CidrAddressTest {
    @Test
    fun maskGivesPrefixAndNormalizeClearsHostBits() {
        val address = CidrAddress("10.8.0.2", "255.255.255.0")
        assertEquals(24, address.getPrefixLength())
        address.normalize()
        assertEquals("10.8.0.0/24", address.toString())

        // IFCONFIG in net30 mode passes the peer where the mask goes: not contiguous, so /32
        assertEquals(32, CidrAddress("10.8.0.6", "10.8.0.5").getPrefixLength())
        assertEquals(0, CidrAddress("0.0.0.0", "0.0.0.0").getPrefixLength())
        // 192×2^24 + 168×2^16 + 1×2^8 + 1 = 3232235777.
        assertEquals(3232235777L, CidrAddress.parseAddress("192.168.1.1"))
    }
}
