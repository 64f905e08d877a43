/*
 * Finishes the connect button's reset when its revert animation ends: it relabels the button
 * "Connect", clears the activity's animating flag and resets the service flags when they report a
 * live connection.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

internal class ConnectButtonResetListener(private val owner: ConnectingButtonRunner) : OnAnimationEndListener {
    override fun onAnimationEnd() {
        val button = owner.activity.findViewById<CircularProgressButton>(R.id.btn_Switch)
        button.text = "Connect"
        owner.activity.animating = false
        // Both flags are cleared only when both are true; any other combination is left as it is.
        if (AndroidOpenvpnService.running && AndroidOpenvpnService.connected) {
            AndroidOpenvpnService.running = false
            AndroidOpenvpnService.connected = false
        }
    }
}
