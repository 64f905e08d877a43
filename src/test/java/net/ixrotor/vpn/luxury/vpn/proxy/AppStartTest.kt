/*
 * Walks through the first launch. Without the skipped_intro flag, MainActivity starts
 * IntroActivity and finishes. The intro pager pages forward on a timer, and its done button sets
 * the flag and starts MainActivity, which then shows its unconnected state and starts nothing
 * further.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.preference.PreferenceManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstStartShowsTheIntroThenTheMainScreen() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intro = shadowOf(launcher).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)
        assertTrue(launcher.isFinishing)

        val introActivity = Robolectric.buildActivity(IntroActivity::class.java, intro).setup().get()
        val pager = introActivity.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        // Once 4100 ms have passed, the pager is expected to have moved exactly one page, from 0
        // to 1.
        idle(4100)
        assertEquals(1, pager.currentItem)
        introActivity.findViewById<View>(R.id.intro_done).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(introActivity).getBoolean("skipped_intro", false))

        // The intent that the intro started is used to build the main activity, just as the system
        // would launch it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(introActivity).nextStartedActivity).setup().get()
        assertEquals("Connect", main.findViewById<CircularProgressButton>(R.id.btn_Switch).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<DiscreteScrollView>(R.id.picker).visibility)
        // The picker's current position indexes countryList, and position 0 is expected to be
        // "auto".
        assertEquals("auto", main.countryList[main.findViewById<DiscreteScrollView>(R.id.picker).currentItem])
        assertEquals("Your connection is not protected!", main.findViewById<TextView>(R.id.text_status).text.toString())
        // With the flag now set, MainActivity stays open instead of starting the intro again.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
