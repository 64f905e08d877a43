/*
 * Handles the disconnect dialog's confirming click: it requests the disconnect interstitial from
 * AdManager, marks the service as running, and then calls MainActivity.disconnect with no view.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

internal class DisconnectDialogClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.adManager.showInterstitial("disconnect_interstitial", activity, activity, true)
        // This flag is set before disconnect is called, so disconnect sees running as true.
        AndroidOpenvpnService.running = true
        activity.disconnect(null)
    }
}
