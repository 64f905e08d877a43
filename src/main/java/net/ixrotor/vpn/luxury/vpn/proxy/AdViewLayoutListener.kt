/*
 * Re-anchors the picker tooltip when the listened view changes height while the tooltip is
 * showing, by posting a PickerTooltipTask to that view.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.view.View

/**
 * The banner above the picker moves it when its height changes, so a shown tooltip is anchored
 * again.
 */
internal class AdViewLayoutListener(private val activity: MainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Width changes and moves that keep the height are ignored, and nothing is posted when no
        // tooltip exists or it is hidden.
        if (bottom - top != oldBottom - oldTop && MainActivity.getTooltip(activity)?.isShowing() == true) {
            v.post(PickerTooltipTask(activity))
        }
    }
}
