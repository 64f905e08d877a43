package net.ixrotor.vpn.luxury.vpn.proxy

/**
 * Action run once the alert dialog shown by [AlertDialogRunnable] is closed.
 */
internal class DialogDismissAction internal constructor(private val owner: AlertDialogRunnable) : () -> Unit {

    /**
     * Lets the action be stored as a Function0 in the Ref that the dialog listeners share.
     */
    override fun invoke() {
        onDialogDismissed()
    }

    /**
     * Called when the dialog is closed.
     */
    internal fun onDialogDismissed() {
        val parent = owner.activity
        val manager = RateManager
        manager.openStoreListing(parent)
    }

}
