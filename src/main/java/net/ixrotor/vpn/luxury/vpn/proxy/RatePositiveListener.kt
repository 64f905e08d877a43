/*
 * Handles the rate button. It logs an event when analytics exists and dismisses the dialog. It
 * then commits RATED_ALREADY through the editor it was given, so maybeShowRateDialog stops
 * offering the dialog, and finally opens the store listing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import com.seldemex.firebase.analytics.FirebaseAnalytics

internal class RatePositiveListener(
    private val analytics: FirebaseAnalytics?,
    private val editor: SharedPreferences.Editor,
    private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        analytics?.logEvent("rate_dialog_rated", Bundle())
        dialog.dismiss()
        RateManager.setRatedAlready(editor)
        RateManager.openStoreListing(context)
    }
}
