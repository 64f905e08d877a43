/*
 * Clears the activity's disconnect-dialog-shown flag through MainActivity.setDisconnectDialogShown
 * when the dialog it is attached to is dismissed.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface

internal class AdDismissListener(private val activity: MainActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        MainActivity.setDisconnectDialogShown(activity, false)
    }
}
