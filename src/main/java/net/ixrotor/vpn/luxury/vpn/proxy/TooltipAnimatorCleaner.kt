/*
 * Removes all listeners from a showing tooltip's animator, which it reaches through reflection on
 * the tooltip's private mAnimator field.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.animation.AnimatorSet
import android.util.Log

/** Runnable to clear Tooltip animator listeners. */
internal class TooltipAnimatorCleaner(private val owner: CountryScrollListener) : Runnable {
    override fun run() {
        try {
            val tooltip = MainActivity.getTooltip(owner.activity)
            // Does nothing unless a tooltip exists and is showing.
            if (tooltip == null || !tooltip.isShowing()) return
            // The Field is looked up once and cached on the activity, so later runs skip
            // getDeclaredField and setAccessible.
            if (MainActivity.getReflectedField(owner.activity) == null) {
                val f = tooltip.javaClass.getDeclaredField("mAnimator")
                f.isAccessible = true
                MainActivity.setReflectedField(owner.activity, f)
            }
            val reflectedField = MainActivity.getReflectedField(owner.activity)!!
            (reflectedField.get(tooltip) as AnimatorSet?)?.removeAllListeners()
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field or denied access, is logged, and the
            // tooltip's animator is left unchanged.
            Log.e(owner.activity.TAG, "Tooltip Anim Error: $e")
        }
    }
}
