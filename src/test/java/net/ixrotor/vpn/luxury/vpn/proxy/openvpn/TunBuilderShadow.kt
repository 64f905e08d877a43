/*
 * Robolectric puts these methods in place of the listed VpnService.Builder methods for tests whose
 * config names this shadow. Each String call becomes the InetAddress overload on the shadowed
 * builder, so the values end up in that builder's own state, where VpnServiceTest reads them back.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.net.VpnService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.net.InetAddress

/**
 * VpnService.Builder on the JVM: its String forms need InetAddress.parseNumericAddress (Android only), so
 * they parse here and hand on to the real builder; app checks ask Robolectric's package manager. The
 * builder of the last tun is kept in [last].
 */
@Implements(VpnService.Builder::class)
class TunBuilderShadow {
    @RealObject lateinit var real: VpnService.Builder

    @Implementation fun addAddress(address: String, prefix: Int): VpnService.Builder {
        // Only addAddress records the builder, so last stays null for a tun that got no address;
        // the test's setUp clears it between tests.
        last = real
        // getByName takes a literal address as it is, without a name lookup.
        return real.addAddress(InetAddress.getByName(address), prefix)
    }

    @Implementation fun addRoute(address: String, prefix: Int): VpnService.Builder = real.addRoute(InetAddress.getByName(address), prefix)

    @Implementation fun addDnsServer(address: String): VpnService.Builder = real.addDnsServer(InetAddress.getByName(address))

    /**
     * getApplicationInfo throws for a package that is not installed, so every allowed or
     * disallowed app must first be installed through the shadow package manager, as the tests do.
     */
    @Implementation protected fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    companion object {
        var last: VpnService.Builder? = null
    }
}
