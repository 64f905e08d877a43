/*
 * Writes a checkbox's new state into the selected flag of the app at the bound position in the
 * adapter's currently shown list.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.widget.CompoundButton

internal class AppCheckedListener(private val adapter: AppSelectorActivity.AppListAdapter, private val position: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        AppSelectorActivity.AppListAdapter.appsOf(adapter)[position].selected = isChecked
    }

}
