/*
 * Dismisses the main screen's tooltip when run, doing nothing if none exists.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

internal class TooltipHideRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        MainActivity.getTooltip(activity)?.dismiss()
    }
}
