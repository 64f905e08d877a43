/*
 * Forwards the country chosen in the country picker to the vote location screen as its selection.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.listeners.OnCountryPickerListener

internal class CountryPickListener(private val activity: VoteLocationActivity) : OnCountryPickerListener {
    override fun onSelectCountry(country: Country) {
        activity.setSelectedCountry(country)
    }
}
