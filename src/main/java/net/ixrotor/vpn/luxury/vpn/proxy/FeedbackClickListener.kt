/*
 * Handles the feedback dialog button. When the trimmed message is non-empty, it shows a
 * non-cancelable progress dialog, logs the message length to analytics, and starts
 * FeedbackSubmitTask on a new thread, which later dismisses that dialog.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText

//handle Feedback dialog button clicks
class FeedbackClickListener(val activity: MainActivity, val messageInput: EditText, val emailInput: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val progressDialog = ProgressDialog(activity)
        progressDialog.setTitle("Collecting Infos")
        progressDialog.setMessage("Please wait while the App collects Infos and sends your request...")
        progressDialog.setCancelable(false)

        val message = messageInput.text.toString().trim()
        // A blank or whitespace-only message does nothing; the progress dialog is built but never
        // shown.
        if (message != "") {
            progressDialog.show()
            val params = Bundle()
            params.putInt("length", message.length)
            activity.analytics?.logEvent("feedback_dialog_sent", params)
            val submitTask = FeedbackSubmitTask(this, message, progressDialog)
            val thread = Thread(submitTask)
            thread.start()
        }
    }
}
