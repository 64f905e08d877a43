/*
 * Handles the end of the connect button's animation: it relabels the button Disconnect, clears the
 * activity's animating flag and schedules follow-up tasks on delayHandler.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener

internal class ConnectedStateHandler(val outer: SwitchButtonColorRunner) : OnAnimationEndListener {
    override fun onAnimationEnd() {
        val circularProgressButton = outer.activity.findViewById<CircularProgressButton>(R.id.btn_Switch)
        circularProgressButton.setText("Disconnect")
        outer.activity.animating = false

        // The delays set the order: the duration report at 250 ms, the disconnect ads at 1000 ms,
        // and the rating overlay at 9000 ms, but only for users RateManager reports as not yet
        // rated.
        outer.activity.delayHandler.postDelayed(ConnectDurationReporter(this), 250)

        if (RateManager.isNotRatedYet(outer.activity)) {
            outer.activity.delayHandler.postDelayed(RatingOverlayShower(this), 9000)
        }
        outer.activity.delayHandler.postDelayed(DisconnectAdTask(this), 1000)
    }
}
