package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.os.Bundle
import android.util.Log
import net.ixrotor.vpn.luxury.vpn.proxy.MainActivity

internal class TimeoutRunnable(private val service: AndroidOpenvpnService) : Runnable {

    override fun run() {
        try {
            // Once the connection has left Connecting, this timeout does nothing; any exception
            // here is only logged.
            if (service.state == AndroidOpenvpnService.State.Connecting) {
                service.analytics?.a("connect_timeout", Bundle())
                service.stopConnectionMonitor()
                service.startWorkerThread()
                MainActivity.getInstance()?.showMessage("Error! Timeout reached, please try again!")

            }
        } catch (e: Exception) {
            Log.e(service.tag, "Error in Timeout handling")
        }

    }
}
