package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.net.VpnService
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.RealObject
import java.net.InetAddress

/** The JVM lacks InetAddress.parseNumericAddress: the String forms parse on the JVM, then run the real builder. */
@Implements(VpnService.Builder::class)
class TunBuilderShadow {
    @RealObject lateinit var real: VpnService.Builder

    @Implementation fun addAddress(address: String, prefix: Int): VpnService.Builder {
        last = real
        return real.addAddress(InetAddress.getByName(address), prefix)
    }
    @Implementation fun addRoute(address: String, prefix: Int): VpnService.Builder = real.addRoute(InetAddress.getByName(address), prefix)
    /** The platform asks its package service (absent here) whether the app is installed: ask Robolectric's. */
    @Implementation protected fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }
    @Implementation fun addDnsServer(address: String): VpnService.Builder = real.addDnsServer(InetAddress.getByName(address))

    companion object {
        var last: VpnService.Builder? = null
    }
}
