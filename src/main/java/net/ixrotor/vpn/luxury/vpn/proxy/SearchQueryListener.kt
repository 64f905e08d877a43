/*
 * Filters the app selector's adapter by the search text on every change and on submit, treating
 * null as empty. Nothing happens before the adapter exists.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.widget.SearchView

class SearchQueryListener(private val activity: AppSelectorActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        val text = newText ?: ""

        activity.adapter?.filter(text)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        val text = query ?: ""

        activity.adapter?.filter(text)
        return true
    }
}
