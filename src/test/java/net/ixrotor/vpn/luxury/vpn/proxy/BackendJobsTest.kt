package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.yarolegovich.discretescrollview.DiscreteScrollView
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.OpenVpnConfig
import net.ixrotor.vpn.luxury.vpn.proxy.push.FCMService
import net.ixrotor.vpn.luxury.vpn.proxy.push.FirebaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The jobs that talk to the backend, each against the stand-in server running in this JVM. */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
    /**
     * A getter, so DeviceIdHelper is consulted on every read rather than once.
     */
    private val deviceId get() = DeviceIdHelper.getDeviceId(ctx)

    @Before
    fun startServer() {
        BackendServer.start()
        // Clearing the server's records before each test lets assertions such as single() and
        // reports()[0] see only this test's data.
        BackendServer.reset()
    }

    /** Idles the main looper while the app's threads work, until done() holds (at most 15 s). */
    private fun waitFor(done: () -> Boolean) {
        // 300 rounds with 50 ms sleeps bound the wait at about 15 s. The looper is idled before
        // each check, so callbacks posted by worker threads run first.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * A depth-first walk that collects the text of every TextView in the tree, including buttons
     * and edit fields, since both are TextView subclasses.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shows(a: Activity, text: String) = text in texts(a.window.decorView)

    @Test
    fun registrationAndTheGoneDeviceBranch() {
        // commit() writes synchronously, so the token is already stored when registration reads
        // it.
        prefs.edit().putString("fcm_token", "tok-1").commit()
        RegistrationManager.ensureApiRegistered(ctx)
        RegistrationManager.ensureFcmRegistered(ctx)
        // The server keeps the hashed device id under the plain one.
        assertEquals(DeviceIdHelper.getHashedDeviceId(ctx), BackendServer.devices()[deviceId])
        assertEquals("tok-1", BackendServer.tokens()[deviceId])
        assertTrue(prefs.getBoolean("api_registered", false) && prefs.getBoolean("fcm_registered", false))

        BackendServer.reset() // the server forgets the device: its next call gets 410
        // The call fails with null and clears both registration flags, so the ensure calls below
        // register again and send the token kept in preferences.
        assertEquals(null, APIClient.callApi(ctx, "openvpn", "serverinfo"))
        assertFalse(prefs.getBoolean("api_registered", true) || prefs.getBoolean("fcm_registered", true))
        RegistrationManager.ensureApiRegistered(ctx)
        RegistrationManager.ensureFcmRegistered(ctx)
        assertEquals("tok-1", BackendServer.tokens()[deviceId])
    }

    @Test
    fun startupLoadsCachesAndShowsTheLocations() {
        // The cached "FR" entry is expected to be replaced by the fetched list rather than merged
        // with it.
        prefs.edit().putBoolean("skipped_intro", true).putStringSet("locations_cache", setOf("FR")).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picker = main.findViewById<DiscreteScrollView>(R.id.picker)
        // Four fetched countries plus "auto" make 5 items, which shows the fetch result has
        // reached the adapter.
        waitFor { picker.adapter!!.itemCount == 5 }
        assertEquals(listOf("auto", "US", "DE", "NL", "JP"), main.countryList)
        assertEquals(setOf("US", "DE", "NL", "JP"), prefs.getStringSet("locations_cache", null))

        var changed = false
        // A second load returns the same five entries and doesn't call the change callback,
        // because the list did not change.
        assertEquals(5, LocationRepository.loadCountries(ctx) { changed = true }.size)
        assertFalse(changed)
    }

    private fun serviceWithServer(country: String): AndroidOpenvpnService {
        // The device is registered first, because the server refuses calls from unregistered
        // devices.
        RegistrationManager.ensureApiRegistered(ctx)
        val service = Robolectric.buildService(AndroidOpenvpnService::class.java).create().get()
        service.setConfig(OpenVpnConfig())
        service.profile!!.loadJson(LocationRepository.getServerInfo(service.applicationContext, country))
        return service
    }

    @Test
    fun serverInfoWritesTheConfigAndAuthFiles() {
        val service = serviceWithServer("DE")
        // The configuration and the auth file are written under cacheDir/configs, as the reads
        // below show.
        service.writeConfigFiles()
        val dir = File(ctx.cacheDir, "configs")
        val config = File(dir, "default.conf").readText()
        assertTrue(config, config.contains("verify-x509-name de-fra.vpn.example name"))
        // The remote line must be followed directly by the protocol line, so line order in the
        // file is checked as well as content.
        assertTrue(config, config.contains("remote 203.0.113.20 1194\nproto udp"))
        // Two lines with no trailing newline: "justvpn_" followed by the device id, then the
        // hashed device id.
        assertEquals("justvpn_$deviceId\n${DeviceIdHelper.getHashedDeviceId(ctx)}", File(dir, "auth.conf").readText())
    }

    @Test
    fun timeoutReportCarriesTheServerAddresses() {
        // No connection completes here, so the worker is expected to send a timeout report that
        // carries the chosen country and both server addresses.
        serviceWithServer("DE").startWorkerThread()
        waitFor { BackendServer.reports().isNotEmpty() }
        val report = BackendServer.reports()[0]
        assertEquals("DE", report.getString("country"))
        assertEquals("203.0.113.20", report.getString("ipv4"))
        assertEquals("2001:db8:20::20", report.getString("ipv6"))
        assertEquals("timeout", report.getString("reason"))
    }

    private fun feedbackDialog(message: String, email: String): MainActivity {
        // skipped_intro keeps MainActivity from starting the intro, so the dialog opens on the
        // main screen.
        prefs.edit().putBoolean("skipped_intro", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showFeedbackDialog()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Destructuring relies on the email field coming before the message field in tree order.
        val (emailInput, input) = edits(dialog.window!!.decorView)
        emailInput.setText(email)
        input.setText(message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun feedbackSendsMessageEmailAndDiagnostics() {
        // Both inputs carry extra spaces, and the assertions below expect them trimmed.
        val main = feedbackDialog(" It drops. ", "me@mail.example ")
        waitFor { shows(main, "Thanks for your Feedback!") }
        val sent = BackendServer.feedback().single()
        assertEquals("It drops.", sent.getString("msg"))
        assertEquals("me@mail.example", sent.getString("email"))
        assertEquals(deviceId, sent.getString("deviceid"))
        // Only the presence of the diagnostic fields is checked, because their values depend on
        // the device state.
        assertTrue(sent.has("model") && sent.has("network") && sent.has("vpn_state") && sent.has("ping_ms"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun emptyFeedbackSendsNothingAndLeavesNothingOnScreen() {
        feedbackDialog("   ", "")
        // There is no event to wait for when nothing is sent, so a fixed pause gives any
        // background send time to happen before the empty check.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BackendServer.feedback().isEmpty())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun voteFor(name: String): VoteLocationActivity {
        val vote = Robolectric.buildActivity(VoteLocationActivity::class.java).setup().get()
        // Opens the selector, finds the entry by its display name, and clicks it before
        // submitting. The button must be disabled right away, before any answer arrives.
        vote.openCountrySelector(null)
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first() throws if the name is not in the list, which fails the test early.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(null, position, position.toLong())
        vote.submitVote(null)
        assertFalse(vote.findViewById<Button>(R.id.submit_button).isEnabled)
        return vote
    }

    @Test
    fun voteIsSentStoredAndLocks() {
        RegistrationManager.ensureApiRegistered(ctx)
        val vote = voteFor("France")
        waitFor { shows(vote, "Thanks for your vote!") }
        // The display name "France" is sent and stored as the code "FR".
        assertEquals("FR", BackendServer.votes()[deviceId])
        assertEquals("FR", prefs.getString("location_voted", ""))
        assertFalse(vote.findViewById<Button>(R.id.submit_button).isEnabled)
        assertEquals("You already voted, so you can't vote again!", vote.findViewById<TextView>(R.id.text_status).text.toString())
    }

    @Test
    fun aRefusedVoteEnablesSubmitAgain() {
        val vote = voteFor("France") // the device is not registered: 410
        waitFor { shows(vote, "Sorry, there was an error!") }
        assertTrue(vote.findViewById<Button>(R.id.submit_button).isEnabled)
        // Nothing is stored after a refused vote, so the user can vote again.
        assertEquals("", prefs.getString("location_voted", ""))
    }

    /**
     * Builds a messaging-event intent with string extras, then creates and starts the given
     * service with flags 0 and start id 1.
     */
    private fun push(service: Class<out android.app.Service>, vararg extras: Pair<String, String>) {
        val intent = Intent("com.seldemex.firebase.MESSAGING_EVENT")
        extras.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
    }

    @Test
    fun pushTokenIsRegisteredAndClickAndSwipeAreLogged() {
        // A new_token message must send the token to the server for this device.
        push(FirebaseService::class.java, "message_type" to "new_token", "token" to "tok-2")
        waitFor { BackendServer.tokens()[deviceId] == "tok-2" }

        push(FCMService::class.java, "message_type" to "gcm", "title" to "News", "text" to "Hi", "action" to "open")
        val nm = shadowOf(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { nm.allNotifications.isNotEmpty() }
        // The content intent is sent before the delete intent, so the server must record "clicked"
        // before "swiped".
        nm.allNotifications[0].contentIntent.send()
        nm.allNotifications[0].deleteIntent.send()
        waitFor { BackendServer.actions().size == 2 }
        assertEquals(listOf("clicked", "swiped"), BackendServer.actions().map { it.getString("action") })
    }

    private fun resetAdConfig() {
        // Clears the private static initialized flag by reflection so that init() runs again, as
        // on a fresh start.
        AdConfig::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AdConfig.init(ctx)
    }

    @Test
    fun adConfigIsBundledThenFetchedWhenDueCachedAndScheduled() {
        shadowOf(ctx.getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager).setNetworkCountryIso("fr")
        // The next fetch is an hour away and not yet due, so init() is expected to use the bundled
        // configuration and set the local-configuration flag.
        prefs.edit().putLong("adconfig_fetch_again", System.currentTimeMillis() + 3600_000L).commit()
        resetAdConfig()
        assertEquals("ca-app-pub-0000000000000000/1000000001", AdConfig.configs["banner"]!!.tags[0].placementId)
        assertTrue(prefs.getBoolean("useLocalAdmob_v2", false))

        prefs.edit().putLong("adconfig_fetch_again", System.currentTimeMillis() - 1).commit()
        resetAdConfig() // the next start: the fetch is due
        val cached = File(ctx.filesDir, "adconfig_v2.json")
        // A completed fetch both writes the cache file and moves the next fetch time into the
        // future, so the test waits for both.
        waitFor { cached.exists() && prefs.getLong("adconfig_fetch_again", -1) > System.currentTimeMillis() }
        assertEquals(File("stubs/backend/adconfig_app_v2.json").readText(), cached.readText())
        val due = prefs.getLong("adconfig_fetch_again", -1) - System.currentTimeMillis()
        // The next fetch is expected about 24 h after success; allowing the range from 23 h to 24
        // h covers the time the test itself takes.
        assertTrue(due > 23 * 3600_000L && due <= 24 * 3600_000L)
        assertEquals("ca-app-pub-0000000000000000/1100000001", AdConfig.configs["banner"]!!.tags[0].placementId)
    }

    @Test
    fun anUnparsableRemoteAdConfigKeepsTheCachedOne() {
        val cached = File(ctx.filesDir, "adconfig_v2.json")
        val good = File("stubs/backend/adconfig_app_v2.json").readText()
        cached.writeText(good)
        // The JSON is cut off inside the tags array, so parsing the remote configuration must
        // fail.
        BackendServer.setAdConfig("{\"banner\": {\"enabled\": true, \"tags\": [" + " ".repeat(100))
        resetAdConfig()
        // Any positive value shows that the failed attempt has finished and set a retry time.
        waitFor { prefs.getLong("adconfig_fetch_again", -1) > 0 }
        val due = prefs.getLong("adconfig_fetch_again", -1) - System.currentTimeMillis()
        // A failed fetch schedules a retry about 20 minutes later, checked as between 19 and 20
        // minutes from now.
        assertTrue(due > 19 * 60_000L && due <= 20 * 60_000L)
        // The failed response must not overwrite the cache, and the banner tag still comes from
        // the cached file.
        assertEquals(good, cached.readText())
        assertEquals("ca-app-pub-0000000000000000/1100000001", AdConfig.configs["banner"]!!.tags[0].placementId)
    }
}
