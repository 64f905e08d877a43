/*
 * Runs shortly after a connection completes: it resets the interval-interstitial clock and logs a
 * "connected" analytics event with the connect duration and server country.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.os.Bundle

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

internal class ConnectDurationReporter(private val outer: ConnectedStateHandler) : Runnable {
    override fun run() {
        // Any exception, such as a null service instance or profile, ends the run silently without
        // logging an event.
        try {
            val activity = outer.outer.activity
            activity.adManager.lastShownTime = System.currentTimeMillis()
            val params = Bundle()
            val instance = AndroidOpenvpnService.instance
            // The difference is divided by 1000.0 and rounded up, so 1500 becomes 2 and 1 becomes
            // 1; a zero or negative difference skips the event.
            val duration = Math.ceil((instance!!.getConnectTime() - AndroidOpenvpnService.instance!!.getStartTime()) / 1000.0).toInt()
            if (duration <= 0) return

            params.putInt("connect_duration", duration)
            params.putString("country", AndroidOpenvpnService.instance!!.profile!!.country)
            val analytics = activity.analytics
            analytics?.logEvent("connected", params)
        } catch (e: Exception) { }
    }
}
