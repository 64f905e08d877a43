/*
 * Supplies the wizard pages to a ViewPager. getItem builds a PageFragment from a fixed background
 * color and its position, and getCount limits paging to three pages.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.pager

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class SlidePagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return PageFragment.newInstance(Color.parseColor("#f2fafd"), position)
            1 -> return PageFragment.newInstance(Color.parseColor("#0edec6"), position)
            else -> return PageFragment.newInstance(Color.parseColor("#0398f0"),position)
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
