/*
 * When run, shows an alert built from the given message and title resources and sends the OK
 * button, cancel and dismiss events to one DialogDismissAction.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * A [Runnable] that builds and shows an alert dialog with the given message and title.
 */
internal class AlertDialogRunnable internal constructor(val activity: MainActivity, private val messageRes: Int, private val titleRes: Int) : Runnable {

    override fun run() {
        val builder = AlertDialog.Builder(activity)
        // The element is set before any listener is wired, so each of the three events reaches the
        // same action through this one Ref.
        val ref = Ref.ObjectRef<Function0<Unit>>()
        ref.element = DialogDismissAction(this)
        builder.setMessage(messageRes).setTitle(titleRes)
                .setPositiveButton("OK", CallbackClickListener(FunctionRunnable(ref)::run))
                .setOnCancelListener(CallbackCancelListener(FunctionRunnable(ref)::run))
                .setOnDismissListener(CallbackDismissListener(FunctionRunnable(ref)::run))
        val dlg = builder.create()
        dlg.show()
    }

}
