package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A null dialog is skipped.
        dialog?.dismiss()
    }
}
