/*
 * Rebuilds the set of country names from LocationRepository.getLocations, stores it in shared
 * preferences under "locations_cache", and calls onChanged when it differs from the previously
 * cached set. The caller shares the preferences and cached set through Ref holders, so it sees the
 * new set afterwards. Any exception is logged, and invoke then returns Log.e's result instead of
 * Unit.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import kotlin.jvm.internal.Ref

internal class CountryCacheTask(
    private val context: Context,
    private val prefsHolder: Ref.ObjectRef<SharedPreferences>,
    private val cachedLocations: Ref.ObjectRef<Set<String>>,
    private val onChanged: () -> Unit,
) : () -> Any {
    override fun invoke(): Any {
        return try {
            // LinkedHashSet keeps each country once, in first-seen order.
            val countries = LinkedHashSet<String>()
            LocationRepository.getLocations(context).let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val countryName = jsonArray.getJSONObject(i).getString("country")
                    if (!countries.contains(countryName)) {
                        countries.add(countryName)
                    }
                }
            }
            val locations = countries.toSet()
            val editor = prefsHolder.element.edit()
            editor.putStringSet("locations_cache", locations)
            editor.commit()
            // The comparison must run before the assignment below, or it would always see equal
            // sets.
            if (locations != cachedLocations.element) {
                onChanged()
            }
            cachedLocations.element = locations
            Unit
        } catch (e: Exception) {
            Log.e(LocationRepository.TAG, e.toString())
        }
    }
}
