/*
 * Handles the rating dialog's decline button: it logs a "vote_loc_dont_rate" analytics event when
 * analytics is set, then dismisses the dialog.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface
import android.os.Bundle

internal class DontRateClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val bundle = Bundle()

        activity.analytics?.logEvent("vote_loc_dont_rate", bundle)

        dialogInterface.dismiss()
    }
}
