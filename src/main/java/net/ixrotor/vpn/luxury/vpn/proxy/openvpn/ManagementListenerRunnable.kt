/*
 * Runs the service's management listener on its own thread, which OpenvpnProcessTask starts.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

internal class ManagementListenerRunnable(private val task: OpenvpnProcessTask) : Runnable {

    /**
     * Runs the service's management listener on whichever thread executes this.
     */
    override fun run() {

        task.service.runManagementListener()
    }
}
