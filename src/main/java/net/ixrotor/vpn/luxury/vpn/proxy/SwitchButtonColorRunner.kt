/*
 * Posted as a Runnable, it paints the switch button with a fixed color and reverts its progress
 * animation, and ConnectedStateHandler handles the end of that animation.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton

internal class SwitchButtonColorRunner(val activity: MainActivity) : Runnable {
    override fun run() {
        activity.findViewById<CircularProgressButton>(R.id.btn_Switch)
                .setBackgroundColor(0xFFE96B51.toInt())
        activity.findViewById<CircularProgressButton>(R.id.btn_Switch).revertAnimation(ConnectedStateHandler(this))
    }
}
