/*
 * Closes the submit task's progress dialog once sending has finished.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

class DismissDialogTask(val owner: FeedbackSubmitTask) : Runnable {
    override fun run() {
        owner.dialog.dismiss()
    }
}
