package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.widget.RecyclerView
import com.yarolegovich.discretescrollview.DiscreteScrollView

internal class CountryScrollListener(val activity:MainActivity):
    DiscreteScrollView.b<RecyclerView.v> {
    override fun a(position: Float, currentIndex: Int, newIndex: Int, currentHolder: RecyclerView.v?, newHolder: RecyclerView.v?) { }

    /**
     * Fires when scrolling settles on an item. It shows the country's tooltip and saves the
     * selection.
     */
    override fun a(currentItemHolder: RecyclerView.v, adapterPosition: Int) {
        // This drops every pending uiHandler callback, so only the newest 1500 ms cleaner stays
        // queued.
        activity.uiHandler.removeCallbacksAndMessages(null)
        activity.uiHandler.postDelayed(TooltipAnimatorCleaner(this), 1500)
        // Throws if the country code has no entry in Constants.countryDict.
        activity.showTooltip(Constants.countryDict[activity.countryList[adapterPosition]]!!)

        LocationRepository.saveLocation(activity, activity.countryList[adapterPosition])
    }

    override fun b(currentItemHolder: RecyclerView.v, adapterPosition: Int) { }
}
