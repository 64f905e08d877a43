/*
 * Runs one connection attempt for AndroidOpenvpnService on the thread that executes it. It stops
 * earlier processes, checks native linking, registers with the API and FCM, and fetches the
 * country's server into a fresh OpenVpnConfig. It then starts a listener thread and the OpenVPN
 * process. Before startOpenvpn, it resets the session state on the service: protected fds, DNS
 * lists, and the speed and byte counters.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.location.Location
import android.os.Bundle
import android.util.Log
import de.blinkt.openvpn.core.NativeUtils
import net.ixrotor.vpn.luxury.vpn.proxy.LocationRepository
import net.ixrotor.vpn.luxury.vpn.proxy.MainActivity
import net.ixrotor.vpn.luxury.vpn.proxy.R
import net.ixrotor.vpn.luxury.vpn.proxy.RegistrationManager
import java.util.LinkedList
import java.util.Vector

internal class ConnectTask(val service: AndroidOpenvpnService) : Runnable {

    override fun run() {
        // Runs before every check, so an attempt that fails below still leaves earlier processes
        // stopped.
        service.stopProcesses()

        if (NativeUtils.hasLinkingError()) {
            Log.e(service.tag, "Linking Error: ${service.applicationInfo.nativeLibraryDir}")
            service.mFirebaseAnalytics?.logEvent("wrong_abi", Bundle())
            MainActivity.instance?.showMessage("Unable to connect!")
            MainActivity.instance?.postResult(R.string.nativeerror, R.string.started)
            service.stopVpn()
            return
        }

        // Each failed step calls stopVpn and returns, so no listener thread or OpenVPN
        // process is started.
        try {
            RegistrationManager.ensureApiRegistered(service.applicationContext)
            RegistrationManager.ensureFcmRegistered(service.applicationContext)
        } catch (e: Exception) {
            Log.e(service.tag, "Registration failed: ${e.toString()}")
            MainActivity.instance?.showMessage("Unable to connect! Please try again!")
            service.stopVpn()
            return
        }

        try {
            val server = LocationRepository.getServerInfo(
                service.applicationContext, service.getCountryCode())
            // Both keys must exist and be non-null. Otherwise the location is set to null rather
            // than keeping the previous server's value.
            if (server.has("lat") && server.has("long") && !server.isNull("lat") && !server.isNull(
                    "long")) {
                val location = Location("")
                location.latitude = server.getDouble("lat")
                location.longitude = server.getDouble("long")
                service.setLocation(location)
            } else {
                service.setLocation(null)
            }
            service.setConfig(OpenVpnConfig())
            // If profile is null here, the !! throws. The catch below handles that like any other
            // failure and calls stopVpn.
            service.profile!!.loadJson(server)
            service.writeConfigFiles()
        } catch (e: Exception) {
            Log.e(service.tag, "Getting Server failed: ${e.toString()}")
            MainActivity.instance?.showMessage("Unable to connect! Please try again later!")
            service.stopVpn()
            return
        }

        // The listener thread runs VpnThreadRunnable, which calls service.shutdownConnection. It
        // is created and started while holding service.lock.
        synchronized(service.lock) {
            service.listenerThread = Thread(VpnThreadRunnable(this))
            service.listenerThread!!.start()
        }
        service.protectFds = LinkedList()
        service.dnsServers = Vector()
        service.dnsServers6 = Vector()

        service.setUploadSpeed(0)
        service.setLastBytesOut(0)
        service.setLastBytesIn(0)
        service.setDownloadSpeed(0)

        service.startOpenvpn("default.conf")

    }
}
