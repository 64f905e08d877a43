/*
 * Updates the split-tunnel summary when the mode changes and, for include or exclude, opens the
 * app selector so the user can choose apps.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Intent
import android.preference.Preference

/** Shows the new split-tunnel mode; include and exclude open the app selector. */
internal class TunnelModeChangeListener(private val activity: SettingsActivity) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val mode = newValue as String
        activity.updateTunnelSummary(mode)
        if (mode == "include" || mode == "exclude") {
            // Request code 1 comes back with the selector's result.
            activity.startActivityForResult(Intent(activity, AppSelectorActivity::class.java), 1)
        }
        // Returning true lets the preference store the new value.
        return true
    }
}
