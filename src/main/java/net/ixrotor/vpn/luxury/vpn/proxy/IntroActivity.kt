/*
 * Runs a pager of intro slides with a fade transformation and slower page scrolling, turning pages
 * automatically while the activity is resumed. onResume schedules the first IntroAutoScroll tick
 * and onPause cancels it; page, isRunning and handler are public so that runnable can use them.
 * The done button stores the "skipped_intro" flag, opens MainActivity and closes the intro.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.DecelerateInterpolator
import net.ixrotor.vpn.luxury.vpn.proxy.pager.FadeTransformer
import net.ixrotor.vpn.luxury.vpn.proxy.pager.SlidePagerAdapter
import net.ixrotor.vpn.luxury.vpn.proxy.pager.SlowScroller

/**
 * The intro pager shown until the user finishes it once; it turns its pages on its own while it is
 * in the foreground.
 */
class IntroActivity : AppCompatActivity() {
    var page = 0
    var isRunning = false
    val handler = Handler()
    /**
     * The same runnable instance is posted and removed, so removeCallbacks in onPause cancels
     * exactly the pending tick.
     */
    private val autoScroll = IntroAutoScroll(this, 4000)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = SlidePagerAdapter(supportFragmentManager)
        // All pages stay attached, so IntroAutoScroll's child count is the page count.
        pager.offscreenPageLimit = 2
        pager.setPageTransformer(false, FadeTransformer())
        // Replaces the pager's private scroller field through reflection so page changes use
        // SlowScroller; if that field is absent, getDeclaredField throws and onCreate fails.
        val scroller = ViewPager::class.java.getDeclaredField("mScroller")
        scroller.isAccessible = true
        scroller.set(pager, SlowScroller(this, DecelerateInterpolator()))
        findViewById<View>(R.id.intro_done).setOnClickListener { finishIntro() }
    }

    override fun onResume() {
        super.onResume()
        isRunning = true
        // The first tick comes after the same 4000 value that is passed to IntroAutoScroll.
        handler.postDelayed(autoScroll, 4000)
    }

    override fun onPause() {
        isRunning = false
        // Drops any pending tick so pages stop turning while the activity is not in the
        // foreground.
        handler.removeCallbacks(autoScroll)
        super.onPause()
    }

    private fun finishIntro() {
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("skipped_intro", true).commit()
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
