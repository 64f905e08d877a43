/*
 * Reveals the rating overlay: it attaches the click listener that forwards to the activity, starts
 * the super_down animation and makes the view visible.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

internal class RatingOverlayShower(val outer: ConnectedStateHandler) : Runnable {
    override fun run() {
        val activity = outer.outer.activity
        val superDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.super_down)
        // The view is looked up by the same id each time, so all three steps act on one overlay.
        activity.findViewById<ConstraintLayout>(R.id.rating_overlay).setOnClickListener(RatingOverlayClickListener(this))
        activity.findViewById<ConstraintLayout>(R.id.rating_overlay).startAnimation(superDownAnimation)
        activity.findViewById<ViewGroup>(R.id.rating_overlay).visibility = View.VISIBLE
    }
}
