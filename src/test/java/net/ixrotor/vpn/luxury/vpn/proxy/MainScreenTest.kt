/*
 * Robolectric tests drive the main activity through its location picker, drawer menu, rating
 * prompts, connect-button animation and ad placements, then check visible views, started intents
 * and stored preferences. The top-level helpers also serve the other test classes in this package:
 * they advance the main looper, read the default shared preferences, find views by their exact
 * text and pop the next started intent. Each test builds its activity through controller(), which
 * writes skipped_intro first, so the launcher stays on the main screen instead of starting the
 * intro. Preference writes made earlier in a test are still there for its later steps, so the
 * rate_state checks depend on the order of those steps.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.animation.AnimatorSet
import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.support.design.widget.NavigationView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * With no argument this runs only the tasks already due on the main looper. With a duration it
 * moves the looper clock forward by that many milliseconds and runs the delayed work that comes
 * due, such as animations and postDelayed timers; idle(1000), for example, lets a 1 s animation
 * finish.
 */
fun idle(ms: Long = 0) = if (ms == 0L) shadowOf(Looper.getMainLooper()).idle() else ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

/**
 * Writes to these preferences use commit(), so the value is on disk before the next activity or
 * service reads it.
 */
fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

/** The view showing this text (in a closed drawer too). */
fun view(activity: Activity, text: String): View {
    // Depth-first search from the decor view that returns the first TextView whose text equals the
    // argument exactly, so views hidden in a closed drawer are found too. Children are visited in
    // index order, and an earlier match wins over a later one.
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
    // The !! makes a missing text throw, so a bare call to view() also acts as an assertion that
    // the text is on screen.
    return find(activity.window.decorView)!!
}

fun click(activity: Activity, text: String) = view(activity, text).performClick()

/**
 * Pops the next queued started intent and returns its component class name for explicit intents,
 * or its data URI otherwise. One string can then be compared with either an activity class or a
 * link; an empty queue throws.
 */
fun startedAction(activity: Activity): String = shadowOf(activity).nextStartedActivity.let { it.component?.className ?: it.dataString!! }

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The full URI, referrer included, that every rate action is expected to open.
     */
    private val store = "market://details?id=net.ixrotor.vpn.luxury.vpn.proxy&referrer=utm_source%3Dapp_rating"

    private fun controller(): ActivityController<MainActivity> {
        prefs().edit().putBoolean("skipped_intro", true).commit()
        // setup() creates, starts, resumes and shows the activity, so its views are laid out
        // before the test touches them.
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun main() = controller().get()

    /**
     * The tooltip is read from the most recent popup window, whose content is a FrameLayout with
     * the text as its first child.
     */
    private fun tooltipText() = ((shadowOf(app).latestPopupWindow.contentView as FrameLayout).getChildAt(0) as TextView).text.toString()

    /**
     * Invokes the drawer item as if tapped, without opening the drawer first.
     */
    private fun nav(main: MainActivity, id: Int) = main.findViewById<NavigationView>(R.id.nvView).menu.performIdentifierAction(id, 0)

    /**
     * Reads 0 when unset; the tests show 1 after choosing to rate, -1 after "Never" and 0 after a
     * neutral answer.
     */
    private fun rateState() = prefs().getInt("rate_state", 0)

    @Test
    fun pickerShowsFlagsAndSavesTheSettledOne() {
        // Caching two codes gives the picker entries before any background loading finishes.
        prefs().edit().putStringSet("locations_cache", setOf("US", "DE")).commit()
        val first = controller()
        val main = first.get()
        awaitLocations(main)
        val picker = main.findViewById<DiscreteScrollView>(R.id.picker)
        assertEquals(main.countryList.size, picker.adapter.itemCount)
        assertEquals("Fastest location", tooltipText())
        // Position 1 is the entry next to the initial selection, which shows "Fastest location".
        val holder = picker.findViewHolderForAdapterPosition(1) as CountryFlagAdapter.FlagViewHolder
        assertNotNull(holder.flagView.drawable)

        // Tapping a flag scrolls it to the centre; the 1000 ms advance lets the scroll settle so
        // the selection gets saved.
        holder.itemView.findViewById<View>(R.id.frame).performClick()
        idle(1000)
        val code = main.countryList[1]
        assertEquals(1, picker.currentItem)
        assertEquals(code, LocationRepository.getCountry(main))
        assertEquals(Constants.countryDict[code], tooltipText())
        val tooltip = MainActivity.getTooltip(main)
        // After 1600 ms the tooltip's AnimatorSet, reached through reflection, has no listeners
        // left.
        idle(1600)
        assertNull((MainActivity.getReflectedField(main)!!.get(tooltip) as AnimatorSet).listeners)

        // Laying the ad view out at a new size makes the activity replace the tooltip with a new
        // instance that still names the chosen country.
        main.findViewById<View>(R.id.adView).layout(0, 0, 100, 333)
        idle()
        assertNotSame(tooltip, MainActivity.getTooltip(main))
        assertEquals(Constants.countryDict[code], tooltipText())

        // Destroying the first activity and building a fresh one checks that the choice comes back
        // from storage: item 1 is selected and its flag is centred within 1 pixel.
        first.pause().stop().destroy()
        val again = main()
        awaitLocations(again)
        val shown = again.findViewById<DiscreteScrollView>(R.id.picker)
        assertEquals(1, shown.currentItem)
        val flag = shown.layoutManager.findViewByPosition(1)!!
        assertEquals(shown.width / 2f, (flag.left + flag.right) / 2f, 1f)
        assertEquals(code, LocationRepository.getCountry(again))
        assertEquals(Constants.countryDict[code], tooltipText())
    }

    /**
     * Loading runs off the main thread and posts back, so the looper is pumped between sleeps.
     */
    private fun awaitLocations(main: MainActivity) {
        // Waits up to 5 s (50 × 100 ms) for at least three entries.
        for (i in 0 until 50) if (main.countryList.size < 3) { Thread.sleep(100); idle() }
        // Always spends one more second, advancing the clock 20 ms per pass so scrolling and flag
        // loading can settle.
        for (i in 0 until 10) { Thread.sleep(100); idle(20) }
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val main = main()
        click(main, "Menu")
        nav(main, R.id.navigation_item_about)
        // The About screen is built from the intent the main activity started, which also removes
        // that intent from the queue.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        click(about, "Open-source licences")
        assertEquals(LicenseActivity::class.java.name, startedAction(about))
        nav(main, R.id.navigation_item_help)
        assertEquals("https://app-support.example/help", startedAction(main))
        nav(main, R.id.navigation_item_feedback)
        assertEquals(main.getString(R.string.feedback_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        nav(main, R.id.navigation_item_settings)
        assertEquals(SettingsActivity::class.java.name, startedAction(main))
        nav(main, R.id.navigation_item_rate)
        assertEquals(store, startedAction(main))
        // Choosing "rate" from the drawer records state 1, the same as the rate dialog's positive
        // button.
        assertEquals(1, rateState())
        click(main, "Quit")
        assertTrue(main.isFinishing)
    }

    @Test
    fun voteAsksToRateFirstUntilRated() {
        val main = main()
        nav(main, R.id.navigation_item_vote_new_loc)
        var gate = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.rate_first_title), shadowOf(gate).title)
        gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(gate.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(0, rateState())

        nav(main, R.id.navigation_item_vote_new_loc)
        gate = ShadowAlertDialog.getLatestAlertDialog()
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, rateState())
        assertEquals(store, startedAction(main))
        assertEquals(VoteLocationActivity::class.java.name, startedAction(main))

        // Once rated, the vote item opens its screen directly.
        nav(main, R.id.navigation_item_vote_new_loc)
        assertEquals(VoteLocationActivity::class.java.name, startedAction(main))
    }

    @Test
    fun rateDialogNeedsTwentyMinutesConnectedAndADaySinceFirstLaunch() {
        val main = main()
        val now = System.currentTimeMillis()
        // The first launch time is recorded on the first start, within the last 10 s.
        assertTrue(prefs().getLong("date_firstlaunch", 0) >= now - 10_000)
        prefs().edit().putLong("connected_time", 20 * 60_000L).commit()
        RateManager.maybeShowRateDialog(main, null)
        // Twenty minutes connected is not enough while the first launch is recent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Moving the first launch back exactly 24 h meets the other threshold.
        prefs().edit().putLong("date_firstlaunch", now - 24 * 3600_000L).commit()

        // mapOf keeps insertion order, so the positive button comes last and the store intent read
        // after the loop is the one it started.
        val expected = mapOf(DialogInterface.BUTTON_NEUTRAL to 0, DialogInterface.BUTTON_NEGATIVE to -1, DialogInterface.BUTTON_POSITIVE to 1)
        for ((button, state) in expected) {
            // The state is reset before each round because a non-zero state suppresses the dialog,
            // as the last check shows.
            prefs().edit().putInt("rate_state", 0).commit()
            RateManager.maybeShowRateDialog(main, null)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Rate Luxury VPN?", shadowOf(dialog).title)
            dialog.getButton(button).performClick()
            idle()
            assertEquals(state, rateState())
        }
        assertEquals(store, startedAction(main))
        RateManager.maybeShowRateDialog(main, null)
        // With state 1 no new dialog appears, so the latest one is the dialog already dismissed.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun connectButtonAnimatesIntoItsStatesAndTheRatingOverlayFollows() {
        val main = main()
        val button = main.findViewById<CircularProgressButton>(R.id.btn_Switch)
        // The connecting state starts the button's progress animation at once.
        main.showConnectingState(true)
        assertTrue(button.isAnimating)
        assertEquals("Connecting ...", main.findViewById<TextView>(R.id.text_status).text.toString())
        main.showConnectedState(true)
        assertTrue(main.animating)
        idle(1100)
        assertEquals("Disconnect", button.text.toString())
        // toInt() keeps the low 32 bits, so the Long literal matches the Int ARGB colour.
        assertEquals(0xffe96b51.toInt(), (button.background as ColorDrawable).color)
        assertFalse(main.animating)

        val overlay = main.findViewById<View>(R.id.rating_overlay)
        assertEquals(View.GONE, overlay.visibility)
        // A further 9 s after the connected animation brings up the rating overlay.
        idle(9000)
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.performClick()
        assertEquals(1, rateState())
        assertEquals(store, startedAction(main))
        // "Never" records -1, and the overlay is gone within 2 s.
        click(main, "Never")
        assertEquals(-1, rateState())
        idle(2000)
        assertEquals(View.GONE, overlay.visibility)

        // Going through the connecting state first lets the disconnected transition animate as
        // well.
        main.showConnectingState(true)
        main.showDisconnectedState(true)
        assertTrue(main.animating)
        idle(1100)
        assertEquals("Connect", button.text.toString())
        assertEquals(0xff3dd77c.toInt(), (button.background as ColorDrawable).color)
        assertFalse(main.animating)
    }

    private fun adConfig(json: String) {
        // initialized is read with a null receiver, so it is static AdConfig state shared by every
        // test in this JVM.
        val initialized = AdConfig::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        val fresh = !initialized.getBoolean(null)
        AdConfig.init(app)
        // On a first init this waits until init has stored adconfig_fetch_again, so the JSON below
        // is parsed after init's own work and not alongside it.
        while (fresh && !prefs().contains("adconfig_fetch_again")) Thread.sleep(50)
        AdConfig.parseConfig(json, app)
    }

    @Test
    fun adsFollowTheirConfig() {
        val tag = """{"network": "admob", "placementId": "%s"}"""
        // Builds one placement: the extra text goes before "tags", and each id becomes one tag
        // object in order.
        fun spot(name: String, extra: String, vararg ids: String) =
                """"$name": {"enabled": true, $extra "tags": [${ids.joinToString(",") { tag.format(it) }}]}"""
        try {
            // The return interstitial may show once 60000 ms have passed since the last one, with
            // open_chance 1.
            adConfig("{" + listOf(spot("banner", "", "", "b2"), spot("return_interstitial", """"interval": "60000", "open_chance": "1",""", "r1"),
                    spot("connect_interstitial", "", "c1"), spot("disconnect_native", "", "n1")).joinToString(",") + "}")
            val controller = controller()
            val main = controller.get()
            idle()
            val banner = main.findViewById<LinearLayout>(R.id.adView)
            assertEquals(1, banner.childCount)
            // One dialog is already shown by the first start.
            assertEquals(1, ShadowDialog.getShownDialogs().size)

            // A resume inside the interval shows nothing more.
            controller.pause().resume()
            idle()
            assertEquals(1, ShadowDialog.getShownDialogs().size)
            // Moving the last-shown time back 61 s puts it past the 60000 ms interval, so the next
            // resume shows another dialog.
            main.adManager.lastShownTime -= 61_000
            controller.pause().resume()
            idle()
            assertEquals(2, ShadowDialog.getShownDialogs().size)
            ShadowDialog.getLatestDialog().dismiss()
            idle()
            assertTrue(main.adManager.enabled)
            // The next due resume shows nothing, and the manager reports itself disabled.
            main.adManager.lastShownTime -= 61_000
            controller.pause().resume()
            idle()
            assertEquals(2, ShadowDialog.getShownDialogs().size)
            assertFalse(main.adManager.enabled)

            // The connect interstitial is shown directly, without the resume interval.
            main.adManager.showInterstitial("connect_interstitial", main, main, false)
            assertEquals(3, ShadowDialog.getShownDialogs().size)

            main.adManager.showNativeAd(main, main)
            idle()
            assertNotNull(main.adManager.nativeAd)
            main.showDisconnectDialog()
            idle()
            val native = ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.native_body)
            // The disconnect dialog shows the native ad with its placement id as the body text.
            assertEquals("n1", native.text.toString())

            // Replacing the config with a banner whose only tag id is blank leaves the container
            // with no child.
            adConfig("{" + spot("banner", "", "", " ") + "}")
            main.adManager.showBanner(main, main, banner, false)
            idle()
            assertEquals(0, banner.childCount)
        } finally {
            // Restores the bundled config so later tests see the default static state.
            AdConfig.parseConfig(app.resources.openRawResource(R.raw.adconfig).reader().readText(), app)
        }
    }
}
