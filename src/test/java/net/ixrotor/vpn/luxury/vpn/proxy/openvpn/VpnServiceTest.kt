/*
 * Drives the VPN service end to end under Robolectric: the main screen's button, the consent
 * result, the started service, the in-memory backend and the real openvpn process. It then checks
 * the state, the notification, the screen texts, the built tun and the logged events. setUp
 * empties the backend and clears the service's static instance, its running flag and the shadow's
 * last builder, so that nothing carries over between tests; stopSession ends whatever session a
 * test left. feed replays management lines and returns the service's replies, and tun reads the
 * config that the recorded builder collected. waitFor polls for states that the service reaches on
 * background threads.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.android.internal.net.VpnConfig
import de.blinkt.openvpn.core.NativeUtils
import net.ixrotor.vpn.luxury.vpn.proxy.BootReceiver
import net.ixrotor.vpn.luxury.vpn.proxy.Constants
import net.ixrotor.vpn.luxury.vpn.proxy.MainActivity
import net.ixrotor.vpn.luxury.vpn.proxy.R
import net.ixrotor.vpn.luxury.vpn.proxy.VpnConnector
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * The service and the main screen as the app joins them. The openvpn stand-in really runs, but the
 * app's LocalSocket cannot connect here: the lines the stand-in sends are fed to processManagementInput.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TunBuilderShadow::class])
class VpnServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Only connect sets this; the notification test hands the activity a new intent through it.
     */
    private lateinit var screen: ActivityController<MainActivity>

    // what stubs/openvpn/pie_openvpn sends up to OPENTUN, then on its tun
    private val pushes = arrayOf(">HOLD:Waiting for hold release:0",
            ">NEED-OK:Need 'IFCONFIG' confirmation MSG:10.8.0.2 255.255.255.0 1500 subnet",
            ">NEED-OK:Need 'ROUTE' confirmation MSG:0.0.0.0 128.0.0.0 10.8.0.1",
            ">NEED-OK:Need 'ROUTE' confirmation MSG:128.0.0.0 128.0.0.0 10.8.0.1",
            ">NEED-OK:Need 'DNSSERVER' confirmation MSG:10.8.0.1",
            ">NEED-OK:Need 'OPENTUN' confirmation MSG:tun")
    private val connected = ">STATE:1700000000,CONNECTED,SUCCESS,10.8.0.2,198.51.100.10,1194,,,"

    @Before
    fun setUp() {
        // start does nothing after its first call in the JVM, so every test shares one server;
        // reset then empties its devices, tokens, votes and body lists.
        BackendServer.start()
        BackendServer.reset()
        // Cleared so that a service from an earlier test is not taken as the current one.
        AndroidOpenvpnService.instance = null
        AndroidOpenvpnService.running = false
        TunBuilderShadow.last = null
        prefs.edit().putBoolean("skipped_intro", true).commit()
        // The disallowed list asserted in the management test expects this package next to the app
        // itself, and the shadow's verifyApp accepts only installed packages.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.seldemex.android.gms" })
    }

    @After
    fun stopSession() {
        // Without a service instance there is nothing to stop.
        val service = AndroidOpenvpnService.instance ?: return
        // Stopping the process and the monitor and then waiting for Disconnected keeps any process
        // or thread from outliving the test.
        service.stopProcesses(false)
        service.stopConnectionMonitor()
        waitFor { service.getState() == State.Disconnected }
    }

    @Test
    fun connectStartsTheOpenvpnProcessAndAClickWhileConnectingCancels() {
        val (main, service) = connect()
        // Nothing has been fed yet, so the state is still Connecting although the management
        // socket exists.
        assertEquals(State.Connecting, service.getState())
        assertEquals("auto", service.getCountryCode())
        assertEquals("Connecting ...", main.text(R.id.text_status))
        assertTrue(notification()!!.extras.getString(Notification.EXTRA_TITLE)!!.endsWith(": Connecting..."))
        // The connect flow registered exactly one device with BackendServer, which keys devices by
        // device id.
        assertEquals(1, BackendServer.devices().size)
        val socket = File(service.cacheDir, "mgmt.sock")
        val config = File(service.cacheDir, "configs/default.conf").readText()
        // The config points the management interface at the unix socket in the cache directory and
        // holds openvpn until it is released, which is why the first reply in the management test
        // is hold release.
        assertTrue(config.contains("management $socket unix\nmanagement-hold\n"))
        assertTrue(config.contains("<crl-verify>\n-----BEGIN X509 CRL-----\n"))
        assertTrue(File(service.cacheDir, "configs/auth.conf").readText().startsWith("justvpn_android_"))
        val process = service.openvpnProcess!!
        assertTrue(process.isAlive && socket.exists())

        // A click while Connecting cancels instead of starting a second connection.
        main.findViewById<View>(R.id.btn_Switch).performClick()
        waitFor { service.getState() == State.Disconnected }
        assertTrue(process.waitFor(5, TimeUnit.SECONDS))
        assertNull(notification())
        // The button label changes after a delay on the main looper, so the clock is moved 1.1
        // seconds before the check.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals("Connect", main.text(R.id.btn_Switch))
    }

    @Test
    fun aDeniedPermissionStartsNothingAndTurnsTheButtonBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_Switch).performClick()
        // Consent answered RESULT_CANCELED, so no service start may follow.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("Your connection is not protected!", main.text(R.id.text_status))
        assertEquals("Connect", main.text(R.id.btn_Switch))
    }

    @Test
    fun managementSessionBuildsTheTunAndShowsTheConnectedScreen() {
        val (main, service) = connect()
        // establish() yields nothing on this host, so OPENTUN is answered cancel
        assertEquals("hold release\nbytecount 1\nstate on\nneedok 'IFCONFIG' ok\nneedok 'ROUTE' ok\nneedok 'ROUTE' ok\n" +
                "needok 'DNSSERVER' ok\nneedok 'OPENTUN' cancel\n", feed(service, *pushes))
        val tun = tun()
        assertEquals("[10.8.0.2/24]", tun.addresses.toString())
        assertEquals(listOf("10.8.0.1"), tun.dnsServers)
        assertEquals(1500, tun.mtu)
        // The app itself and the package installed in setUp are both kept out of the tunnel, in
        // that order.
        assertEquals(listOf(app.packageName, "com.seldemex.android.gms"), tun.disallowedApplications)
        // a public address goes through the tunnel, the machine's own networks stay outside
        assertTrue(routed(tun, "8.8.8.8"))
        // getIfconfig gives flat triples that begin with an interface name followed by its
        // address, so stepping by 3 pairs each name at i with its address at i + 1; loopback, tun
        // and rmnet interfaces are skipped.
        val ifconfig = NativeUtils.getIfconfig()
        for (i in ifconfig.indices step 3) {
            if (!Regex("lo|tun.*|rmnet.*").matches(ifconfig[i]!!)) assertFalse(ifconfig[i + 1], routed(tun, ifconfig[i + 1]!!))
        }

        // The CONNECTED state line alone moves the service to Connected and updates the
        // notification and the screen.
        feed(service, connected)
        assertEquals(State.Connected, service.getState())
        assertTrue(notification()!!.extras.getString(Notification.EXTRA_TITLE)!!.endsWith(": connected"))
        assertEquals("Your connection is protected! ", main.text(R.id.text_status))
        // Here the button text follows within 1.4 seconds.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS)
        assertEquals("Disconnect", main.text(R.id.btn_Switch))
        // connect minus start, in whole seconds
        assertTrue(logged().any { Regex("connected connect_duration=[1-9]\\d* country=${service.profile!!.country}").matches(it) })

        // An EXITING state line ends the session: the service reaches Disconnected and stops
        // itself, which the shadow records.
        feed(service, ">STATE:1700000009,EXITING,SIGINT,,,,,")
        waitFor { service.getState() == State.Disconnected }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun byteCountsShowSpeedsInTheNotificationAndTotalsOnTheMainScreen() {
        val (main, service) = connect()
        feed(service, *pushes)
        // Byte counts before CONNECTED leave the big text at Connecting.
        feed(service, ">BYTECOUNT:6000,1500")
        assertEquals("Connecting", bigText())
        // BYTECOUNT carries running totals; from 12000/3000 to 24000/6000 the deltas are 12000 and
        // 3000 bytes, shown as 11.7 and 2.9 KB/s (12000/1024 ≈ 11.72, 3000/1024 ≈ 2.93), so one
        // step counts as one second, the interval that bytecount 1 asked for.
        feed(service, connected, ">BYTECOUNT:12000,3000", ">BYTECOUNT:24000,6000")
        assertEquals("11.7 KB/s ↓ / 2.9 KB/s ↑", bigText())
        // The totals are the last counts: 24000/1024 ≈ 23.4 KB and 6000/1024 ≈ 5.9 KB.
        assertEquals("Down Total: 23.4 KB", main.text(R.id.textView_down))
        assertEquals("Up Total: 5.9 KB", main.text(R.id.textView_up))
        val profile = service.profile!!
        // Country name from Constants.countryNames under the lower-case code, then the city of the
        // profile that the backend returned.
        assertEquals(Constants.countryNames[profile.country.lowercase()] + ", " + profile.cityName, main.text(R.id.textView_location))
    }

    @Test
    fun notificationActionsHideAndDisconnectThroughTheDialog() {
        val (main, service) = connect()
        feed(service, *pushes)
        feed(service, connected)
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS)
        // The actions are taken before Hide, so Disconnect can still be sent after the
        // notification is gone.
        val actions = notification()!!.actions.associateBy { it.title.toString() }
        actions["Hide"]!!.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notification())

        actions["Disconnect"]!!.actionIntent.send()
        // Disconnect opens the main screen with a disconnect extra; passing that intent to the
        // same activity brings up the confirmation dialog.
        val open = shadowOf(app).nextStartedActivity
        assertTrue(open.hasExtra("disconnect"))
        screen.newIntent(open)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Disconnecting ...", main.text(R.id.text_status))
        val process = service.openvpnProcess!!
        waitFor { service.getState() == State.Disconnected }
        assertTrue(process.waitFor(5, TimeUnit.SECONDS))
        // A finished session leaves a positive connected_time preference.
        assertTrue(prefs.getLong("connected_time", 0) > 0)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals("Connect", main.text(R.id.btn_Switch))
        assertEquals("Your connection is not protected!", main.text(R.id.text_status))
    }

    @Test
    fun connectTimeoutStopsTheSessionAndTellsTheUser() {
        val (main, service) = connect()
        // Nothing is fed after connect, so moving the main looper 75 seconds ahead must trigger
        // the connect timeout.
        ShadowLooper.idleMainLooper(75, TimeUnit.SECONDS)
        assertTrue(logged().contains("connect_timeout"))
        waitFor { service.getState() == State.Disconnected }
        // The error text sits somewhere under the window, so texts walks the whole view tree.
        assertTrue(texts(main.window.decorView).contains("Error! Timeout reached, please try again!"))
    }

    @Test
    fun networkChangesAndScreenOffReachTheSession() {
        val (_, service) = connect()
        feed(service, *pushes)
        feed(service, connected)
        // Counts the log lines for network changes that could not be written, since the management
        // socket is never connected here.
        val failures = { ShadowLog.getLogsForTag(service.tag).count { it.msg.startsWith("Couldnt handle network change") } }
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // another network: network-change (the write fails here: the management socket is not connected)
        network.setActiveNetworkInfo(wifi)
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION)
        assertEquals(1, failures())
        // the same network again: hold commands, which stay quiet when they cannot be written
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION)
        assertEquals(1, failures())
        // Going through no network and back to wifi adds exactly one more failed network-change
        // write.
        network.setActiveNetworkInfo(null)
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION)
        network.setActiveNetworkInfo(wifi)
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION)
        assertEquals(2, failures())

        // With the screen off, a byte count does not update the speeds, and the big text keeps the
        // connected message.
        broadcast(Intent.ACTION_SCREEN_OFF)
        feed(service, ">BYTECOUNT:12000,3000")
        assertEquals("Connected Sucessfully", bigText())
        broadcast(Intent.ACTION_SCREEN_ON)
        // The deltas from the count received while the screen was off are 2048 and 1024 bytes, so
        // 2.0 and 1.0 KB/s, which shows that the count still served as the base.
        feed(service, ">BYTECOUNT:14048,4024")
        assertEquals("2.0 KB/s ↓ / 1.0 KB/s ↑", bigText())
    }

    @Test
    fun bootStartsTheServiceInTheForegroundOnlyWhenEnabledRegisteredAndPermitted() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // The first boot has start_on_boot unset; the second has no VPN permission yet, since
        // setPrepareResult(null) comes later.
        BootReceiver().onReceive(app, boot)
        prefs.edit().putBoolean("start_on_boot", true).putBoolean("api_registered", true).commit()
        BootReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedService)

        // A null prepare result means that the VPN permission is already granted.
        ShadowVpnService.setPrepareResult(null)
        BootReceiver().onReceive(app, boot)
        val start = shadowOf(app).nextStartedService
        assertEquals("CONNECT_VPN_ACTION", start.action)
        assertEquals("auto", start.getStringExtra("country"))
        val service = Robolectric.buildService(AndroidOpenvpnService::class.java, start).create().startCommand(0, 1).get()
        // Foreground id 2, apart from the id 0 that notification() reads for the session
        // notification.
        assertEquals(2, shadowOf(service).lastForegroundNotificationId)
        // the backend does not know this device: ConnectTask gives up and the service stops
        waitFor { service.getState() == State.Disconnected }
    }

    @Test
    fun vpnConnectorStartsOnlyWhenDisconnectedAndGrantPermissionReturnsTheAnswer() {
        val service = Robolectric.buildService(AndroidOpenvpnService::class.java).create().get()
        // VpnConnector.connect returns null and starts nothing unless the state is Disconnected.
        service.setState(State.Connecting)
        assertNull(VpnConnector.connect(app))
        service.setState(State.Disconnected)
        assertNotNull(VpnConnector.connect(app))
        assertEquals("CONNECT_VPN_ACTION", shadowOf(app).nextStartedService.action)

        val asking = Robolectric.buildActivity(GrantPermissionActivity::class.java).setup().get()
        // The cancelled consent is passed on as the activity's own result.
        shadowOf(asking).receiveResult(shadowOf(asking).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(asking).resultCode)
        ShadowVpnService.setPrepareResult(null)
        // With permission already granted the activity sets RESULT_OK at once, without asking.
        val granted = Robolectric.buildActivity(GrantPermissionActivity::class.java).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(granted).resultCode)
        assertTrue(asking.isFinishing && granted.isFinishing)
    }

    @Test
    fun net30PeerGivesA30PrefixAndSplitTunnelAppsComeFromTheSettings() {
        // Include mode turns the chosen apps into allowedApplications; the package is installed
        // because the shadow's verifyApp looks it up.
        prefs.edit().putString("split_tunnel_mode", "include").putStringSet("split_tunnel_apps", setOf("org.example.browser")).commit()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.example.browser" })
        feed(bareService(), ">NEED-OK:Need 'IFCONFIG' confirmation MSG:10.8.0.6 10.8.0.5 1500 net30", pushes.last())
        assertEquals("[10.8.0.6/30]", tun().addresses.toString())
        assertTrue(routed(tun(), "10.8.0.5"))
        assertEquals(listOf("org.example.browser"), tun().allowedApplications)
    }

    @Test
    fun routesPushedBeforeIfconfigAreAnsweredButDropped() {
        val service = bareService()
        // A ROUTE before IFCONFIG still gets ok, but the tun built after IFCONFIG and OPENTUN does
        // not contain it.
        assertEquals("needok 'ROUTE' ok\n", feed(service, ">NEED-OK:Need 'ROUTE' confirmation MSG:203.0.113.0 255.255.255.0 10.8.0.1"))
        feed(service, pushes[1], pushes.last())
        assertFalse(routed(tun(), "203.0.113.5"))
    }

    @Test
    fun persistTunActionKeepsTheTunOnlyWhileNothingChanged() {
        val service = bareService()
        val ifconfig6 = ">NEED-OK:Need 'IFCONFIG6' confirmation MSG:fd00::2/64 1400"
        val persist = ">NEED-OK:Need 'PERSIST_TUN_ACTION' confirmation MSG:"
        // Only IFCONFIG6 and OPENTUN, so the tun has an IPv6 address and no DNS push.
        feed(service, ifconfig6, pushes.last())
        // no DNS server was pushed: the fallback servers
        assertEquals(Constants.dnsServers, tun().dnsServers)
        // An IFCONFIG6 equal to the open tun's gives NOACTION; with fd00::3 the config differs,
        // and the answer becomes OPEN_BEFORE_CLOSE.
        assertEquals("needok 'IFCONFIG6' ok\nneedok 'PERSIST_TUN_ACTION' NOACTION\n", feed(service, ifconfig6, persist))
        assertEquals("needok 'IFCONFIG6' ok\nneedok 'PERSIST_TUN_ACTION' OPEN_BEFORE_CLOSE\n",
                feed(service, ifconfig6.replace("::2", "::3"), persist))
    }

    @Test
    fun unknownNeedOkGetsNoReply() {
        assertEquals("", feed(bareService(), ">NEED-OK:Need 'SOMETHING_NEW' confirmation MSG:x"))
    }

    /** The main screen's connect click, the permission granted, the service started with its intent; returns once the stand-in listens. */
    private fun connect(): Pair<MainActivity, AndroidOpenvpnService> {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.findViewById<View>(R.id.btn_Switch).performClick()
        val consent = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null)
        // Built from the intent that the activity started, so its extras reach onStartCommand as
        // in the app.
        val service = Robolectric.buildService(AndroidOpenvpnService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1).get()
        // socketThread appears once the service has started openvpn; join waits up to 5 seconds
        // for that thread to end, after which the management socket file is in place.
        waitFor { service.socketThread != null }
        service.socketThread!!.join(5000)
        return main to service
    }

    private fun bareService() = Robolectric.buildService(AndroidOpenvpnService::class.java).create().get()

    private fun feed(service: AndroidOpenvpnService, vararg lines: String): String {
        val out = ByteArrayOutputStream()
        // The lines go in as one newline-ended block, and the replies are collected in out; a
        // fresh LocalSocket is passed because no real connection exists.
        service.processManagementInput(lines.joinToString("\n", postfix = "\n"), out, LocalSocket())
        // Draining the main looper runs the screen and notification updates that the service
        // posted, before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
        return out.toString()
    }

    /**
     * mConfig is the builder's private VpnConfig, which holds the addresses, routes, DNS servers,
     * MTU and app lists.
     */
    private fun tun() = ReflectionHelpers.getField<VpnConfig>(TunBuilderShadow.last!!, "mConfig")

    /**
     * An address is routed when some route's destination prefix contains it.
     */
    private fun routed(tun: VpnConfig, ip: String) = tun.routes.any { it.destination.contains(InetAddress.getByName(ip)) }

    /**
     * The session notification is looked up under id 0.
     */
    private fun notification(): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)

    private fun bigText() = notification()!!.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()

    /**
     * Analytics events appear as log lines under this tag, so they are checked by their message
     * text.
     */
    private fun logged() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    private fun broadcast(action: String) {
        app.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Up to 150 rounds, 100 ms apart, about 15 seconds in all; each round first drains the main
     * looper so that posted work can change the state, and the test fails if the condition never
     * holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
        fail("timed out")
    }
}
