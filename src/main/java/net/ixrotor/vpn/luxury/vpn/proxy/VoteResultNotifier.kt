/*
 * Runs on the UI thread after VoteSubmitTask finishes. It first redraws the vote screen, then
 * shows a short Snackbar with a thank-you or an error message, chosen by the task's voteSaved
 * flag.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.design.widget.Snackbar
import android.support.v4.widget.DrawerLayout

internal class VoteResultNotifier(private val task: VoteSubmitTask) : Runnable {
    override fun run() {
        VoteLocationActivity.refreshVoteState(task.activity)

        val message = if (task.voteSaved) {
            "Thanks for your vote!"
        } else {
            "Sorry, there was an error!"
        }

        Snackbar.make(
                task.activity.findViewById<DrawerLayout>(R.id.drawer_layout),
                message,
                Snackbar.LENGTH_SHORT
        ).show()
    }
}
