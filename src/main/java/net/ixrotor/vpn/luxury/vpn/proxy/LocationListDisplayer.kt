/*
 * Builds the location picker for the loader's activity on the UI thread. Any exception is logged,
 * not rethrown.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log

internal class LocationListDisplayer(private val owner: LocationListAction) : Runnable {
    override fun run() {
        try {
            MainActivity.setupPickerFor(owner.owner.activity)
        } catch (e: Exception) {
            Log.e(owner.owner.activity.TAG, "Error displaying location list:" + e.toString())
        }
    }
}
