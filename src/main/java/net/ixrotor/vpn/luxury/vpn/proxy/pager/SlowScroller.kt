package net.ixrotor.vpn.luxury.vpn.proxy.pager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class SlowScroller : Scroller {

    /**
     * Every scroll takes this long, whatever the distance or the requested duration.
     */
    private val duration = 800// 800 ms

    constructor(context: Context, interpolator: Interpolator) : super(context, interpolator) {}

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    /**
     * Overridden too, so scrolls started without a duration also take 800 ms.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration)
    }
}
