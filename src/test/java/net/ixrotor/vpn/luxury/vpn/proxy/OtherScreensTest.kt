/*
 * Robolectric tests cover the secondary screens and the push services: settings with its tunnel
 * mode and hidden debug entry, the split-tunnel app selector, the debug status screen and the vote
 * screen. They reuse the idle, prefs, view and click helpers from the main screen tests and share
 * the default preferences those helpers read. Services get intents through a ServiceController,
 * and the helper then waits until the service calls stopSelf with that start id before anything is
 * checked. Static state set on the OpenVPN service is cleared in finally blocks so later tests
 * start clean.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.preference.ListPreference
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import backend.BackendServer
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService
import net.ixrotor.vpn.luxury.vpn.proxy.push.FCMService
import net.ixrotor.vpn.luxury.vpn.proxy.push.FirebaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsShowTheTunnelModeAndOpenTheSelectorAndTheDebugScreen() {
        // The settings preferences are rows of its list view, so taps go through performItemClick
        // by position.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = settings.listView
        // ListPreference posts its dismissal to the dialog's view, which Robolectric leaves pending
        fun choose(mode: Int) {
            // Row 0 opens the tunnel-mode list preference, and mode is the chosen entry's index.
            list.performItemClick(null, 0, 0)
            ShadowAlertDialog.getLatestAlertDialog().apply { listView.performItemClick(null, mode, 0); dismiss() }
            idle()
        }
        // Four taps on row 4 start nothing and the fifth opens DebugActivity, so a tap counter
        // guards the debug screen.
        repeat(4) { list.performItemClick(null, 4, 0) }
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        list.performItemClick(null, 4, 0)
        assertEquals(DebugActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        assertEquals("Currently tunneling all Apps", settings.tunnelPref.summary)
        // Entry 1 sets "include", and choosing it also starts the app selector for a result.
        choose(1)
        assertEquals("include", settings.tunnelPref.value)
        assertEquals("Currently tunneling 0 App(s)", settings.tunnelPref.summary)
        val selector = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(AppSelectorActivity::class.java.name, selector.component!!.className)
        // The selection is written before the result arrives, because the summary is recomputed
        // from preferences when RESULT_OK comes back: two apps give "2 App(s)".
        prefs().edit().putStringSet("split_tunnel_apps", setOf("a", "b")).commit()
        shadowOf(settings).receiveResult(selector, Activity.RESULT_OK, null)
        idle()
        assertEquals("Currently tunneling 2 App(s)", settings.tunnelPref.summary)
        // view() throws unless the saved message is showing.
        view(settings, "Saved! Will be applied for next connection!")
        // Entry 2 reuses the same two saved apps for the exclude summary.
        choose(2)
        assertEquals("Tunneling all but 2 App(s)", settings.tunnelPref.summary)
    }

    /**
     * Registers a package with a label and uid; INTERNET is requested and granted only when
     * internet is true.
     */
    private fun install(pkg: String, label: String, uid: Int, internet: Boolean) {
        val info = PackageInfo()
        info.packageName = pkg
        info.applicationInfo = ApplicationInfo().apply { packageName = pkg; this.uid = uid; nonLocalizedLabel = label }
        if (internet) {
            info.requestedPermissions = arrayOf(Manifest.permission.INTERNET)
            info.requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        }
        shadowOf(app.packageManager).installPackage(info)
    }

    @Test
    fun appSelectorListsInternetAppsAndKeepsHiddenSelectionsAfterASearch() {
        install("android", "Android", 1000, false)
        install("com.example.system", "System", 1000, true)
        install("com.example.offline", "Offline", 10001, false)
        install("com.example.zeta", "Zeta", 10002, true)
        install("com.example.mid", "mid", 10003, true)
        install("com.example.alpha", "Alpha", 10004, true)
        // "mid" is preselected from the saved set.
        prefs().edit().putStringSet("split_tunnel_apps", setOf("com.example.mid")).commit()
        val selector = Robolectric.buildActivity(AppSelectorActivity::class.java).setup().get()
        // The list loads in the background; this waits up to 2.5 s for the adapter.
        for (i in 0 until 50) if (selector.adapter == null) { Thread.sleep(50); idle() }
        assertEquals(listOf("Alpha", "mid", "Zeta"), selector.apps.map { it.label })
        assertEquals(listOf(false, true, false), selector.apps.map { it.selected })

        val search = selector.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // "ZET" matches Zeta ignoring case, leaving one row.
        search.setQuery("ZET", false)
        idle(100)
        val rows = selector.findViewById<RecyclerView>(R.id.recycle_view)
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        // Back saves the union of the hidden earlier choice and the new tick, then returns
        // RESULT_OK.
        selector.onBackPressed()
        assertEquals(setOf("com.example.mid", "com.example.zeta"), prefs().getStringSet("split_tunnel_apps", null))
        assertEquals(Activity.RESULT_OK, shadowOf(selector).resultCode)
    }

    @Test
    fun debugScreenShowsStatusUptimeAndCopiesTheLog() {
        val service = Robolectric.buildService(AndroidOpenvpnService::class.java).get()
        // Writes a private field of the service through reflection.
        fun set(name: String, value: Any) = AndroidOpenvpnService::class.java.getDeclaredField(name).apply { isAccessible = true }.set(service, value)
        try {
            set("state", AndroidOpenvpnService.State.Connected)
            set("connectTime", System.currentTimeMillis() - 24 * 3600_000L)
            val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
            val status = debug.findViewById<TextView>(R.id.text_status)
            // A connect time 24 h ago prints as "1 day 00:00:00".
            assertEquals("Status: Connected, connected since: 1 day 00:00:00", status.text.toString())
            set("state", AndroidOpenvpnService.State.Disconnecting)
            // The status is refreshed within a second after the state changes.
            idle(1000)
            assertEquals("Status: Disconnecting", status.text.toString())
            // With no service instance the screen shows "Not connected".
            AndroidOpenvpnService.instance = null
            idle(1000)
            assertEquals("Status: Not connected", status.text.toString())

            click(debug, "Copy")
            val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            // "Copy" puts the log text on the clipboard.
            assertEquals(debug.findViewById<TextView>(R.id.text_log).text.toString(), clip.getItemAt(0).text.toString())
        } finally {
            // Clears the static instance even when an assertion fails.
            AndroidOpenvpnService.instance = null
        }
    }

    @Test
    fun voteScreenWantsACountryAndLocksAfterAVote() {
        var vote = Robolectric.buildActivity(VoteLocationActivity::class.java).setup().get()
        assertEquals("You are allowed to vote!", vote.findViewById<TextView>(R.id.text_status).text.toString())
        // Submitting before a country is chosen shows the "Choose Country First" prompt.
        click(vote, "Submit")
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Choose Country First", prompt.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text.toString())
        prompt.dismiss()

        click(vote, "Select Country")
        idle()
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds Germany by its list text, not by a fixed index.
        val germany = (0 until picker.adapter.count).first { picker.adapter.getItem(it) == "Germany" }
        picker.performItemClick(null, germany, 0)
        idle()
        assertEquals("Select Country (Germany)", vote.findViewById<Button>(R.id.select_country_button).text.toString())

        // A stored vote locks the screen on the next start: submit is disabled and the voted
        // country's name is shown.
        prefs().edit().putString("location_voted", "DE").commit()
        vote = Robolectric.buildActivity(VoteLocationActivity::class.java).setup().get()
        assertEquals("You already voted, so you can't vote again!", vote.findViewById<TextView>(R.id.text_status).text.toString())
        assertFalse(vote.findViewById<Button>(R.id.submit_button).isEnabled)
        assertEquals("Select Country (Germany)", vote.findViewById<Button>(R.id.select_country_button).text.toString())
    }

    /**
     * Builds the messaging intent with string extras and starts the service with the given start
     * id.
     */
    private fun <T : android.app.Service> deliver(controller: ServiceController<T>, startId: Int, vararg extras: Pair<String, String>) {
        val intent = Intent("com.seldemex.firebase.MESSAGING_EVENT")
        extras.forEach { intent.putExtra(it.first, it.second) }
        controller.withIntent(intent).startCommand(0, startId)
        // Waits up to 2 s until the service's last stopSelf id equals startId, so the handling of
        // this message has finished.
        for (i in 0 until 100) if (shadowOf(controller.get()).stopSelfId != startId) { Thread.sleep(20); idle() }
    }

    @Test
    fun pushMessagesShowANotificationThatOpensTheAppOrTheLink() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        val fcm = Robolectric.buildService(FCMService::class.java).create()
        // Each message is posted under notification id 1, replacing the previous one.
        deliver(fcm, 1, "message_type" to "gcm", "title" to "News", "text" to "A new location", "action" to "open")
        val shown = notifications.getNotification(1)
        assertEquals("News", shadowOf(shown).contentTitle)
        assertEquals("A new location", shadowOf(shown).contentText)
        fcm.destroy() // the service stops before the user taps
        shown.contentIntent.send()
        idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // NEW_TASK is set because the pending intent starts the activity from outside an activity.
        assertTrue(open.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val next = Robolectric.buildService(FCMService::class.java).create()
        // A URL action opens an intent whose data is that URL.
        deliver(next, 2, "message_type" to "gcm", "title" to "Offer", "text" to "Read it", "action" to "https://example.org/news")
        notifications.getNotification(1).contentIntent.send()
        idle()
        assertEquals("https://example.org/news", shadowOf(app).nextStartedActivity.dataString)

        // With no action, a tap opens the main activity.
        deliver(next, 3, "message_type" to "gcm", "title" to "Plain", "text" to "No action")
        notifications.getNotification(1).contentIntent.send()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        prefs().edit().putBoolean("receive_news", false).commit()
        // Clearing first makes the count below cover only the muted message.
        manager.cancelAll()
        deliver(next, 4, "message_type" to "gcm", "title" to "Muted", "text" to "-", "action" to "open")
        assertEquals(0, notifications.size())
    }

    @Test
    fun aNewPushTokenIsStoredAndRegistered() {
        BackendServer.start()
        val service = Robolectric.buildService(FirebaseService::class.java).create()
        // A new_token message stores the token, marks it registered and sends it to the backend
        // server started above.
        deliver(service, 1, "message_type" to "new_token", "token" to "token-1")
        assertEquals("token-1", prefs().getString("fcm_token", null))
        assertTrue(prefs().getBoolean("fcm_registered", false))
        assertTrue(BackendServer.tokens().containsValue("token-1"))
    }
}
