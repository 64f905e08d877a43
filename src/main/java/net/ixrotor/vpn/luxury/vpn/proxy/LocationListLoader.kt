/*
 * Runs off the UI thread: loads the country list into the activity, shows the picker, then makes
 * sure push registration is done. A failure anywhere is only logged.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log

internal class LocationListLoader(val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            val action = LocationListAction(this)
            activity.countryList = LocationRepository.loadCountries(activity, action).toList()
            action.invoke()

            // Runs only if loading and showing the list threw nothing.
            RegistrationManager.ensureFcmRegistered(activity)
        } catch (e: Exception) {
            Log.e(activity.TAG, "Error loading location list: " + e.toString())
        }
    }

}
