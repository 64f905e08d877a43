/*
 * Stores a fixed client version number under app_updated_to in default shared preferences when the
 * broadcast arrives; it does nothing without a context and ignores any failure.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

class AppUpdatedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            try {
                val settings = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = settings.edit()
                editor.putInt("app_updated_to", 115000)
                editor.commit()
            } catch (e : Exception) {
            }
        }
    }
}
