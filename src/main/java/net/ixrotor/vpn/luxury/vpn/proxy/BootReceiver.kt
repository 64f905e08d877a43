/*
 * Starts the VPN service on a received broadcast only when start_on_boot is on, api_registered is
 * true, VPN permission was already granted, and the service either has no instance or reports
 * Disconnected. The start intent carries the CONNECT_VPN_ACTION action and the country from
 * LocationRepository.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

class BootReceiver : BroadcastReceiver() {
    private val tag = BootReceiver::class.java.name

    override fun onReceive(context: Context?, intent: Intent?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val startOnBoot = prefs.getBoolean("start_on_boot", false)
        val apiRegistered = prefs.getBoolean("api_registered", false) // Don't start on Boot, if not registered
        if (!startOnBoot || !apiRegistered || context == null) {
            Log.e(tag, "Won't start VPN at Boot, either not registered with API or no VPN Permission given yet.")
            return
        }
        // A non-null intent means the user's consent is still needed, which this receiver has no
        // way to ask for, so it stops.
        val vpnIntent = VpnService.prepare(context)
        if (vpnIntent != null) { // No VPN permission, needs 1 Connection once with user interaction, so no auto start
            return
        }
        val vpn = AndroidOpenvpnService.instance
        if (vpn == null || vpn.getState() == AndroidOpenvpnService.State.Disconnected) {
            val serviceIntent = Intent(context, AndroidOpenvpnService::class.java)
            serviceIntent.putExtra("country", LocationRepository.getCountry(context))
            serviceIntent.action = "CONNECT_VPN_ACTION"
            // From API 26 the service is started with startForegroundService, and the
            // force_show_notification_oreo extra is set only on that path.
            if (Build.VERSION.SDK_INT >= 26) {
                serviceIntent.putExtra("force_show_notification_oreo", true)
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        }
    }
}
