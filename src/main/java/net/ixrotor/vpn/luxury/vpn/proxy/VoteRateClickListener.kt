/*
 * Handles the rating dialog's accept button: it dismisses the dialog, logs "vote_loc_rated" and
 * records through RateManager that the user has rated. It then opens VoteLocationActivity without
 * a transition animation and opens the store listing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

internal class VoteRateClickListener(private val activity: MainActivity, private val preferences: SharedPreferences) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()

        val bundle = Bundle()

        activity.analytics?.logEvent("vote_loc_rated", bundle)

        val edit = preferences.edit()

        RateManager.setRatedAlready(edit)

        val voteLocation = Intent(activity, VoteLocationActivity::class.java)

        voteLocation.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

        activity.startActivity(voteLocation)

        RateManager.openStoreListing(activity)
    }
}
