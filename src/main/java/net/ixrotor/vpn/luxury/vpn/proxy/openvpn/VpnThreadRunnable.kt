/*
 * Body of the listener thread that ConnectTask starts; it only calls service.shutdownConnection.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

internal class VpnThreadRunnable(private val connectTask: ConnectTask) : Runnable {

    override fun run() {
        connectTask.service.shutdownConnection()
    }
}
