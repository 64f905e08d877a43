/*
 * On click, logs rate_dialog_no_thanks when analytics is present, stores RATE_NEVER's value as
 * rate_state, commits the editor and dismisses the dialog.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle

import com.seldemex.firebase.analytics.FirebaseAnalytics

/**
 * A [DialogInterface.OnClickListener] that is used for the 'no-thanks' button.
 */
internal class RateDialogListener internal constructor(private val analytics: FirebaseAnalytics?, private val editor: SharedPreferences.Editor) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        analytics?.logEvent("rate_dialog_no_thanks", Bundle())
        editor.putInt("rate_state", RateManager.RateState.RATE_NEVER.value)
        editor.commit()
        dialog.dismiss()
    }
}
