/*
 * Animates each wizard page's description while the page slides. Pages fully off screen or exactly
 * centered are left unchanged; in between, the description is shifted and faded.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.pager

import android.support.v4.view.ViewPager
import android.view.View
import net.ixrotor.vpn.luxury.vpn.proxy.R

class FadeTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val width = view.width
        val offset = width * position

        val positionWeight = Math.abs(position)
        val pos: Float
        if (positionWeight > 1) {
            pos = positionWeight % 1
        } else {
            pos = positionWeight
        }
        if (position <= -1.0f || position >= 1.0f) {
        } else if (position == 0f) {
        } else {
            // Shift and fade the description while the page is partly visible.
            val v = view.findViewById<View>(R.id.description)
            // For example, at position 0.5 with width 400, offset is 200, so the description moves
            // by -100 and its alpha becomes 0.5.
            v.translationY = -offset / 2
            v.alpha = 1f - pos
        }
    }
}
