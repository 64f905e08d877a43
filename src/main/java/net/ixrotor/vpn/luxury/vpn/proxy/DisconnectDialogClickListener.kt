package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

internal class DisconnectDialogClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val adManager = MainActivity.getAdManager(activity)
        // Every button takes this path: interstitial first, then running set true, then
        // disconnect.
        adManager.showInterstitial("disconnect_interstitial", activity, activity, true)
        AndroidOpenvpnService.running = true
        activity.disconnect(null)
    }
}
