/*
 * Shows a tooltip with the name of the location centred in the main screen's picker, taking its
 * code from countryList and its label from Constants.countryDict.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import com.yarolegovich.discretescrollview.DiscreteScrollView

internal class PickerTooltipTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            val labels = Constants.countryDict
            val codes = activity.countryList
            // The picker is looked up on every run, so the task reads whatever item is centred
            // when it runs.
            val picker = activity.findViewById<DiscreteScrollView>(R.id.picker)
            // An index past the end of countryList throws and is swallowed; a country missing from
            // countryDict shows nothing.
            val code = codes[picker.currentItem]
            val label = labels[code]
            if (label != null) {
                activity.showTooltip(label, false)
            }
        } catch (e: Exception) {}
    }
}
