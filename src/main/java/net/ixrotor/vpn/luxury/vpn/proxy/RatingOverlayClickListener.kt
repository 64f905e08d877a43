/*
 * Forwards taps on the rating overlay to the activity's clickRatingOverlay.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.view.View

internal class RatingOverlayClickListener(private val outer: RatingOverlayShower) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.outer.outer.activity.clickRatingOverlay(v)
    }
}
