package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText

//handle Feedback dialog button clicks
class FeedbackClickListener(val activity: MainActivity, val messageInput: EditText, val emailInput: EditText) : DialogInterface.OnClickListener {
    /**
     * Only a non-blank trimmed message is submitted. Analytics record its length, not its text.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val ogDialog = ProgressDialog(activity)
        ogDialog.setTitle("Collecting Infos")
        ogDialog.setMessage("Please wait while the App collects Infos and sends your request...")
        ogDialog.setCancelable(false)

        val message = messageInput.text.toString().trim()
        if (message != "") {
            ogDialog.show()
            val params = Bundle()
            params.putInt("length", message.length)
            activity.analytics?.logEvent("feedback_dialog_sent", params)
            val fst = FeedbackSubmitTask(this, message, ogDialog)
            // Submission runs on a separate thread; FeedbackSubmitTask dismisses the dialog when
            // done.
            val thread = Thread(fst)
            thread.start()
        }
    }
}
