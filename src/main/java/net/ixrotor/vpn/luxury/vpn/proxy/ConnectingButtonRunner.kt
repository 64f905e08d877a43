/*
 * Posted as a Runnable, it paints the switch button with a fixed color and reverts its progress
 * animation, and ConnectButtonResetListener completes the reset when the animation ends.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton

internal class ConnectingButtonRunner(val activity: MainActivity) : Runnable {
    override fun run() {
        activity.findViewById<CircularProgressButton>(R.id.btn_Switch)
                .setBackgroundColor(0xFF3DD77C.toInt())
        activity.findViewById<CircularProgressButton>(R.id.btn_Switch).revertAnimation(ConnectButtonResetListener(this))
    }
}
