/*
 * Reacts when the country carousel stops: it shows the chosen country's name as a tooltip and
 * saves the choice through LocationRepository.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.widget.RecyclerView
import com.yarolegovich.discretescrollview.DiscreteScrollView

internal class CountryScrollListener(val activity:MainActivity):
    DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
    override fun onScroll(position: Float, currentIndex: Int, newIndex: Int, currentHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?) { }

    override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
        // Clears all pending UI handler work first, so only the newest tooltip cleanup stays
        // queued, firing 1500 ms later.
        activity.uiHandler.removeCallbacksAndMessages(null)
        activity.uiHandler.postDelayed(TooltipAnimatorCleaner(this), 1500)
        // Every code in countryList must be a key in countryDict, or !! throws.
        activity.showTooltip(Constants.countryDict[activity.countryList[adapterPosition]]!!)

        LocationRepository.saveLocation(activity, activity.countryList[adapterPosition])
    }

    override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) { }
}
