package net.ixrotor.vpn.luxury.vpn.proxy

import java.util.Locale

object Constants2 {
    /** DNS servers for the tunnel when the server pushes none. */
    val dnsServers: List<String> = listOf("9.9.9.9", "1.1.1.1")

    /** Country names keyed by lower-case ISO code. */
    val countryNames: Map<String, String> =
            Locale.getISOCountries().associate { it.lowercase() to Locale("", it).getDisplayCountry(Locale.ENGLISH) }
}
