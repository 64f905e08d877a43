package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.design.widget.Snackbar
import android.support.v4.widget.DrawerLayout

/**
 * A Runnable that shows a short Snackbar with the given message.
 */
internal class SnackbarRunnable internal constructor(private val activity: MainActivity, private val message: String) : Runnable {

    override fun run() {
        // Any failure, such as a missing drawer_layout view, is swallowed, and no snackbar
        // appears.
        try {
            val v = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
            val bar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT)
            // show the snackbar
            bar.show()
        } catch (e: Exception) {
        }

    }

}
