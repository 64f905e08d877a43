/*
 * Refreshes the debug screen's status through DebugActivity.updateStatusOf, passing true.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

internal class LogRefreshRunnable(private val activity: DebugActivity) : Runnable {
    override fun run() {
        DebugActivity.updateStatusOf(activity, true)
    }
}
