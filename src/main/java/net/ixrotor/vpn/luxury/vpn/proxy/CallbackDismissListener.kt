/*
 * Adapts a no-argument lambda to a dialog dismiss listener, so every close runs that lambda.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface

internal class CallbackDismissListener(private val callback: () -> Unit) :
        DialogInterface.OnDismissListener {
    /**
     * Called on every close, including button presses and cancels.
     */
    override fun onDismiss(dialog: DialogInterface) {
        callback()
    }
}
