/*
 * Compares items as AppInfo by label using the given string comparator; any other type or a null
 * label throws.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import java.util.Comparator

class LabelComparator<T>(private val comparator: Comparator<String>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return comparator.compare((o1 as AppSelectorActivity.AppInfo).label!!, (o2 as AppSelectorActivity.AppInfo).label!!)
    }
}
