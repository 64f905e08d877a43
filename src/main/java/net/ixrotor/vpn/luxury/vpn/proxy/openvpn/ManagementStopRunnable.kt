package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

internal class ManagementStopRunnable(private val manager: OpenvpnProcessTask) : Runnable {

    /**
     * Runs the service's management listener on whichever thread executes this.
     */
    override fun run() {

        manager.service.runManagementListener()
    }
}
