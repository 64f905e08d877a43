/*
 * Flips the bound holder's checkbox on click, which in turn fires its change listener.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.view.View

internal class ToggleClickListener(private val holder: AppSelectorActivity.AppListAdapter.AppViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.checkBox.toggle()
    }

}
