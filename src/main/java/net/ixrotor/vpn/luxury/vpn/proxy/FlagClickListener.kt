/*
 * Makes a tapped flag the scroll target of the list that holds it, so the list glides to that
 * item.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.widget.RecyclerView
import android.view.View

/** A tap on a flag scrolls the picker to it. */
internal class FlagClickListener(private val holder: CountryFlagAdapter.FlagViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // A holder whose item is not attached to a RecyclerView does nothing.
        val picker = holder.itemView.parent as? RecyclerView ?: return
        picker.smoothScrollToPosition(holder.adapterPosition)
    }
}
