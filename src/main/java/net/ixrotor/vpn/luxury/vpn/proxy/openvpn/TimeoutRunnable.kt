/*
 * If the service is still Connecting when this runs, it logs connect_timeout, stops the connection
 * monitor, starts the worker thread and shows a timeout message. Any exception is only logged.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.os.Bundle
import android.util.Log
import net.ixrotor.vpn.luxury.vpn.proxy.MainActivity

internal class TimeoutRunnable(private val service: AndroidOpenvpnService) : Runnable {

    override fun run() {
        try {
            if (service.getState() == AndroidOpenvpnService.State.Connecting) {
                service.mFirebaseAnalytics?.logEvent("connect_timeout", Bundle())
                service.stopConnectionMonitor()
                service.startWorkerThread()
                MainActivity.instance?.showMessage("Error! Timeout reached, please try again!")

            }
        } catch (e: Exception) {
            Log.e(service.tag, "Error in Timeout handling")
        }

    }
}
