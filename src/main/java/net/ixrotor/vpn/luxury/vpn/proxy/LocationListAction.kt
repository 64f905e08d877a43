/*
 * Callback handed to the country loader: it marks startup as done, then shows the location picker
 * on the UI thread.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

internal class LocationListAction (val owner: LocationListLoader) : Function0<Unit> {
    override fun invoke() {
        showLocationList()
    }

    fun showLocationList() {
        owner.activity.setStartupDone(true)
        owner.activity.runOnUiThread(LocationListDisplayer(this))
    }
}
