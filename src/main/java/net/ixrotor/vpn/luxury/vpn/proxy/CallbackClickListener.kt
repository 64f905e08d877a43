/*
 * Adapts a no-argument lambda to a dialog button listener, so any button press runs that lambda.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface

internal class CallbackClickListener(private val callback: () -> Unit) :
        DialogInterface.OnClickListener {
    /**
     * Runs the callback for any button, since which is ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback()
    }
}
