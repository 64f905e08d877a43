/*
 * Checks Ping's output parsers on sample ping text: the round trip is read as 3.4 ms, or -1 when
 * only a failure summary is given. The replying address comes from either a "bytes from" line or a
 * "From" error line, and is null when neither is present.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PingTest {
    @Test
    fun readsTheRoundTripAndTheReplyingAddress() {
        val reply = "PING 10.8.0.1 (10.8.0.1) 56(84) bytes of data.\n" +
                "64 bytes from 10.8.0.1: icmp_seq=1 ttl=64 time=3.40 ms\n\n" +
                "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms"
        assertEquals(3.4f, Ping.parseRttMillis(reply))
        assertEquals(-1f, Ping.parseRttMillis("1 packets transmitted, 0 received"))
        // substringAfter drops the header line, so the text starts at the reply line.
        assertEquals("10.8.0.1", Ping.parseReplyAddress(reply.substringAfter("\n")))
        assertEquals("192.168.1.1", Ping.parseReplyAddress("From 192.168.1.1 icmp_seq=1 Destination Host Unreachable"))
        assertNull(Ping.parseReplyAddress("no answer"))
        // /system/bin/ping is absent on this host: the IO error gives an empty output
        assertEquals("", Ping.ping("127.0.0.1"))
    }
}
