/*
 * Tests how the route table subtracts excluded networks from included ones. getAllRoutes must
 * return the included space minus every excluded range inside it, as CIDR blocks, and must leave
 * an included network whole when an exclusion misses it or covers it.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import org.junit.Assert.assertEquals
import org.junit.Test

class RouteTableTest {
    @Test
    fun excludedRangeIsCutOutOfTheIncludedNetwork() {
        val table = RouteTable()
        table.addRoute(CidrAddress("0.0.0.0", 0), true)
        table.addRoute(CidrAddress("192.168.1.7", "255.255.255.0"), false)

        val expected = setOf("0.0.0.0/1", "128.0.0.0/2", "224.0.0.0/3", "208.0.0.0/4", "200.0.0.0/5",
                "196.0.0.0/6", "194.0.0.0/7", "193.0.0.0/8", "192.0.0.0/9", "192.192.0.0/10",
                "192.128.0.0/11", "192.176.0.0/12", "192.160.0.0/13", "192.172.0.0/14",
                "192.170.0.0/15", "192.169.0.0/16", "192.168.128.0/17", "192.168.64.0/18",
                "192.168.32.0/19", "192.168.16.0/20", "192.168.8.0/21", "192.168.4.0/22",
                "192.168.2.0/23", "192.168.0.0/24")
        val routes = table.getAllRoutes().map { it.toString() }
        // Comparing the sizes as well as the sets makes a duplicate block fail the test.
        assertEquals(expected.size, routes.size)
        assertEquals(expected, routes.toSet())
    }

    @Test
    fun excludedRangeOutsideOrAroundAnIncludedNetworkChangesNothing() {
        val table = RouteTable()
        table.addRoute(CidrAddress("10.8.0.0", 24), true)
        table.addRoute(CidrAddress("192.168.1.0", 24), false)
        // a wider local network leaves the more specific tunnel network whole
        table.addRoute(CidrAddress("10.0.0.0", 8), false)

        assertEquals(listOf("10.8.0.0/24"), table.getAllRoutes().map { it.toString() })
    }
}
