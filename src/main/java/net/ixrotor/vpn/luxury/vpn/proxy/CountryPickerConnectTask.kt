package net.ixrotor.vpn.luxury.vpn.proxy

import com.yarolegovich.discretescrollview.DiscreteScrollView

internal class CountryPickerConnectTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            val pairs = Constants.countryDict
            val keys = activity.countryList
            val picker = activity.findViewById<DiscreteScrollView>(R.id.picker)
            // An index past the end of countryList throws and is swallowed; a country missing from
            // countryDict shows nothing.
            val model = keys[picker.currentItem]
            val server = pairs[model]
            if (server != null) {
                activity.showTooltip(server, false)
            }
        } catch (e: Exception) {}
    }
}
