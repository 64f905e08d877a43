/*
 * A single shared click handler that dismisses whichever dialog was clicked and ignores which
 * button was used.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
