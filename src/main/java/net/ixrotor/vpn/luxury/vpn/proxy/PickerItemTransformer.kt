/*
 * Scales and fades each picker item by its distance from the centre, capped at one item away.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.view.View
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

/** Shrinks and fades the flags beside the centred one. */
class PickerItemTransformer : DiscreteScrollItemTransformer {
    override fun transformItem(item: View, position: Float) {
        // For example position 0.5 gives scale 0.85 and alpha 0.75; from one item away on, scale
        // stays 0.7 and alpha 0.5.
        val distance = Math.min(1f, Math.abs(position))
        item.scaleX = 1f - 0.3f * distance
        item.scaleY = 1f - 0.3f * distance
        item.alpha = 1f - 0.5f * distance
    }
}
