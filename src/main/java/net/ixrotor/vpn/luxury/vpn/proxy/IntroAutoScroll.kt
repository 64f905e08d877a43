/*
 * Moves the intro ViewPager forward one page each time it runs, and goes back to page 0 once the
 * index reaches the pager's child count. It posts itself again on the activity's handler only
 * while isRunning is set.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v4.view.ViewPager

class IntroAutoScroll(private val activity: IntroActivity, private val delayMillis: Long) : Runnable {
    override fun run() {
        activity.page = activity.page + 1
        if (activity.page >= activity.findViewById<ViewPager>(R.id.viewpager).childCount) {
            activity.page = 0
        }

        activity.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(activity.page, true)

        if (activity.isRunning) {
            activity.handler.postDelayed(this, delayMillis)
        }
    }
}
