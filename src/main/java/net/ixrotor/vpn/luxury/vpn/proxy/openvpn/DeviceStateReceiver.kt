/*
 * Handles connectivity and screen broadcasts for AndroidOpenvpnService. Screen off and on mute and
 * unmute its notification, and connectivity changes go to onNetworkChanged. That method keeps
 * connectionState and the last connected NetworkInfo, so it can tell a network that drops and
 * returns apart from a switch to another one.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

class DeviceStateReceiver(service: AndroidOpenvpnService) : BroadcastReceiver() {

    private var connectionState = ConnectionState.DISCONNECTED
    private var lastNetworkInfo: NetworkInfo? = null
    private var lastNetworkType = -1
    private var service: AndroidOpenvpnService? = service

    /**
     * Two nulls match, but null never matches a non-null value. For example, a null extraInfo
     * before and after counts as the same network.
     */
    fun sameString(one: String?, two: String?): Boolean {
        if (one == null) {
            return two == null
        }
        return one == two
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
            if (context != null) {
                onNetworkChanged(context)
            }
        } else if (Intent.ACTION_SCREEN_OFF == intent?.action) {
            service?.setNotificationMuted(true)
        } else if (Intent.ACTION_SCREEN_ON == intent?.action) {
            service?.setNotificationMuted(false)
        }
    }

    /**
     * With simulate true, the state and remembered network still update, but no command is sent to
     * the service.
     */
    fun onNetworkChanged(context: Context, simulate: Boolean = false) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        if (network != null && network.state == NetworkInfo.State.CONNECTED) {
            val networkType = network.type
            val connectionSwitch = (connectionState == ConnectionState.PENDING_DISCONNECT)
            connectionState = ConnectionState.SHOULD_BE_CONNECTED
            val sameConnection = lastNetworkInfo?.type == network.type &&
                sameString(lastNetworkInfo?.extraInfo, network.extraInfo)

            // Example: Wi-Fi drops, so the null network sets PENDING_DISCONNECT, and then the same
            // Wi-Fi returns. Both flags are true, so sendNetworkChange(true) runs and
            // lastNetworkInfo is kept.
            if (connectionSwitch && sameConnection) {
                // The same network came back after a disconnect
                if (!simulate)
                    service?.sendNetworkChange(true)
            } else {
                // A repeated connected broadcast for the same network sends hold commands. A
                // different network calls sendNetworkChange() and becomes the remembered one.
                if (!connectionSwitch && sameConnection) {
                    if (!simulate)
                        service?.sendHoldCommands()
                } else if (!simulate) {
                    service?.sendNetworkChange()
                }
                lastNetworkType = networkType
                lastNetworkInfo = network
            }
        } else if (network == null) {
            connectionState = ConnectionState.PENDING_DISCONNECT
            lastNetworkType = -1
        }
    }

    /**
     * States of the broadcast receiver
     */
    enum class ConnectionState {
        PENDING_DISCONNECT, // disconnect detected (active network is null)
        SHOULD_BE_CONNECTED, // connect or reconnect (active network is non-null)
        CONNECTING,
        DISCONNECTED
    }

}
