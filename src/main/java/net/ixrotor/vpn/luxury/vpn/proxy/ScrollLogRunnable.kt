/*
 * Scrolls the debug screen's log view to the bottom so the newest lines are visible.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.view.View
import android.widget.ScrollView

internal class ScrollLogRunnable(private val activity: DebugActivity) : Runnable {
    override fun run() {
        activity.findViewById<ScrollView>(R.id.scrollview_log).fullScroll(View.FOCUS_DOWN)
    }
}
