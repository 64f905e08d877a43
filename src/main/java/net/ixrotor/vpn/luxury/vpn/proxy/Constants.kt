/*
 * Holds fixed lookup tables and address lists shared across the app, built once when the object is
 * first used.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import java.util.Locale

object Constants {
    /** Addresses for the analytics host when the system resolver cannot find it. */
    val fallbackIps: List<String> = listOf("127.0.0.1")

    /** Picker label per location code: "auto" and every ISO country code. */
    val countryDict: Map<String, String> = mapOf("auto" to "Fastest location") +
            Locale.getISOCountries().associate { it to Locale("", it).getDisplayCountry(Locale.ENGLISH) }

    /** DNS servers for the tunnel when the server pushes none. */
    val dnsServers: List<String> = listOf("9.9.9.9", "1.1.1.1")

    /** Country names keyed by lower-case ISO code. */
    val countryNames: Map<String, String> =
            Locale.getISOCountries().associate { it.lowercase() to Locale("", it).getDisplayCountry(Locale.ENGLISH) }
}
