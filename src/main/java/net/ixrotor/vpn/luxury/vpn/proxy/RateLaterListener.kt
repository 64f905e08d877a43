/*
 * Handles the remind-later button: logs an event when analytics exists, then dismisses without
 * changing the stored rate state, so the request can appear again.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface
import android.os.Bundle
import com.seldemex.firebase.analytics.FirebaseAnalytics

internal class RateLaterListener(private val analytics: FirebaseAnalytics?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        analytics?.logEvent("rate_dialog_later", Bundle())
        dialog.dismiss()
    }
}
