/*
 * Sends the feedback message and the trimmed email from a background thread. It then dismisses the
 * progress dialog on the UI thread and shows a thanks or error message depending on the result.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.ProgressDialog

class FeedbackSubmitTask(val owner: FeedbackClickListener, val message: String, val dialog: ProgressDialog)
    : Runnable {
    override fun run() {
        try {
            val sent = APIClient.sendFeedback(owner.activity.applicationContext, message, owner.emailInput.text.toString().trim())
            owner.activity.runOnUiThread(DismissDialogTask(this))
            if (sent) {
                owner.activity.showMessage("Thanks for your Feedback!")
            } else {
                owner.activity.showMessage("Sorry, there was an error submitting your Feedback!")
            }
        } catch (e: Exception) {
        }
    }
}
