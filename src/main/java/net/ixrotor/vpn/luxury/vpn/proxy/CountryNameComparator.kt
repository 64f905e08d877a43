/*
 * Orders countries alphabetically by name, ignoring letter case.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import com.mukesh.countrypicker.Country

internal class CountryNameComparator : Comparator<Country> {
    override fun compare(a: Country, b: Country): Int = a.name.compareTo(b.name, true)
}
