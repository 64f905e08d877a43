/*
 * Stores each refreshed messaging token in the default shared preferences, marked as not yet
 * registered, then asks RegistrationManager to register it with the backend. A null token changes
 * nothing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.push

import android.preference.PreferenceManager
import android.util.Log
import com.seldemex.firebase.messaging.FirebaseMessagingService
import net.ixrotor.vpn.luxury.vpn.proxy.RegistrationManager

class FirebaseService : FirebaseMessagingService() {
    private val logTag = "MyFirebaseInstIDService"


    override fun onNewToken(token: String?) {
        if (token == null) return
        Log.i(logTag, "Refreshed token: $token")

        // Saving reg id to shared preferences
        val pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = pref.edit()
        editor.putString("fcm_token", token)
        editor.putBoolean("fcm_registered", false)
        // commit writes synchronously, so the new token and the cleared flag are stored before
        // ensureFcmRegistered runs.
        editor.commit()

        // notify about new token
        try {
            // Failures are swallowed, and fcm_registered stays false in storage.
            RegistrationManager.ensureFcmRegistered(applicationContext)
        } catch (e: Exception) {
        }
    }
}
