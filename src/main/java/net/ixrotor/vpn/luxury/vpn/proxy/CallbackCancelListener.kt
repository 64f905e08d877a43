/*
 * Adapts a no-argument lambda to a dialog cancel listener, so cancelling a dialog runs that
 * lambda.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface

internal class CallbackCancelListener(private val callback: () -> Unit) :
        DialogInterface.OnCancelListener {
    /**
     * Called when the dialog is cancelled, such as by the back key, not on button presses.
     */
    override fun onCancel(dialog: DialogInterface) {
        callback()
    }
}
