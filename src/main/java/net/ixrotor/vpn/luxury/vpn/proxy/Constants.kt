package net.ixrotor.vpn.luxury.vpn.proxy

import java.util.Locale

object Constants {
    /** Addresses for the analytics host when the system resolver cannot find it. */
    val fallbackIps: List<String> = listOf("127.0.0.1")

    /** Picker label per location code: "auto" and every ISO country code. */
    val countryDict: Map<String, String> = mapOf("auto" to "Fastest location") +
            Locale.getISOCountries().associate { it to Locale("", it).getDisplayCountry(Locale.ENGLISH) }
}
