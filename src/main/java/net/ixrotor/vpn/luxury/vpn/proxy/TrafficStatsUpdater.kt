/*
 * Refreshes the main screen from the running VPN service. It updates the byte totals and location
 * when any bytes have gone out, then shows the view state that matches the service's current
 * state. It does nothing when there is no service instance and silently drops any exception raised
 * during the update.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.widget.TextView
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

internal class TrafficStatsUpdater(private val activity: MainActivity) : Runnable {
    override fun run() {
        val vpnService = AndroidOpenvpnService.instance ?: return
        try {
            // Zero outgoing bytes leaves all three text views unchanged.
            if (vpnService.getLastBytesOut() != 0L) {
                activity.findViewById<TextView>(R.id.textView_up).text = "Up Total: " + ByteFormatter.formatBytes(AndroidOpenvpnService.instance!!.getLastBytesOut(), false, activity.resources)
                activity.findViewById<TextView>(R.id.textView_down).text = "Down Total: " + ByteFormatter.formatBytes(AndroidOpenvpnService.instance!!.getLastBytesIn(), false, activity.resources)
                // The country code is lowercased to look up its display name; a missing key makes
                // this text read "null".
                activity.findViewById<TextView>(R.id.textView_location).text = ("" + Constants.countryNames[AndroidOpenvpnService.instance!!.profile!!.country.toLowerCase()]
                        + ", " + AndroidOpenvpnService.instance!!.profile!!.cityName)
            }
            // Each state method is passed whether the activity is visible; any other state is
            // ignored.
            when (AndroidOpenvpnService.instance!!.getState()) {
                AndroidOpenvpnService.State.Disconnected -> activity.showDisconnectedState(MainActivity.isVisible(activity))
                AndroidOpenvpnService.State.Connected -> activity.showConnectedState(MainActivity.isVisible(activity))
                AndroidOpenvpnService.State.Connecting -> activity.showConnectingState(MainActivity.isVisible(activity))
                else -> {}
            }
        } catch (e: Exception) {
        }
    }
}
