/*
 * Routes clicks on its view to MainActivity.connect, passing the clicked view along.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.view.View

internal class ConnectClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.connect(v)
    }
}
