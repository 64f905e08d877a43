/*
 * Counts taps on a preference in a sliding time window, kept in the settings activity's timestamps
 * list, and opens DebugActivity once enough recent taps pile up.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Intent
import android.preference.Preference

/** maxAttempts taps on the app version within timeoutMillis open the debug screen. */
internal class AppVersionClickListener(private val activity: SettingsActivity) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val now = System.currentTimeMillis()
        activity.timestamps.add(now)
        // Taps older than timeoutMillis fall out, so only taps inside one window count toward
        // maxAttempts.
        activity.timestamps.removeAll { now - it > activity.timeoutMillis }
        if (activity.timestamps.size >= activity.maxAttempts) {
            // Clearing means the next debug screen needs a full new series of taps.
            activity.timestamps.clear()
            activity.startActivity(Intent(activity, DebugActivity::class.java))
        }
        return true
    }
}
