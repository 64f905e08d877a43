/*
 * Hides the rating overlay by setting it to GONE when the animation it listens to ends; start and
 * repeat events do nothing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.Animation

class RatingOverlayAnimationListener(private val activity: MainActivity) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        val ratingOverlay = activity.findViewById<ConstraintLayout>(R.id.rating_overlay)
        // GONE, unlike INVISIBLE, also removes the overlay from layout.
        ratingOverlay.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}
}
