/*
 * Lets the user pick one country and submit it once as a location vote. A CountryPicker sorted by
 * CountryNameComparator reports picks to a CountryPickListener bound to this activity.
 * setSelectedCountry updates the select button's flag and label. submitVote needs a selection; it
 * disables the submit button and runs VoteSubmitTask on a new thread. When the request succeeds,
 * that task stores the code under location_voted, and VoteResultNotifier then calls
 * refreshVoteState on the UI thread. updateVoteState reads that stored code: empty means the user
 * can still vote; otherwise it shows the voted country, disables submit and greys out both
 * buttons.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.content.res.AppCompatResources
import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.seldemex.firebase.analytics.FirebaseAnalytics
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker

class VoteLocationActivity : AppCompatActivity() {
    /**
     * Built in onCreate; openCountrySelector and updateVoteState use !! and depend on that.
     */
    private var countryPicker: CountryPicker? = null
    /**
     * Null until a country is picked or a stored vote is restored; submitVote stops with a dialog
     * while it is null.
     */
    private var selectedCountry: Country? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Also used by VoteSubmitTask as its log tag.
     */
    val tag = VoteLocationActivity::class.java.simpleName

    /**
     * With no country it clears the drawables and shows the plain label. Otherwise it puts the
     * flag on the left and adds the name, so a country named France gives "Select Country
     * (France)".
     */
    fun updateSelectedCountryButton() {
        val country = selectedCountry
        if (country == null) {
            findViewById<Button>(R.id.select_country_button).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
            )
            findViewById<Button>(R.id.select_country_button).text = "Select Country"
        } else {
            findViewById<Button>(R.id.select_country_button).setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(this, country.flag),
                    null,
                    null,
                    null
            )
            findViewById<Button>(R.id.select_country_button).text = "Select Country (${country.name})"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vote_location)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // On a new instance the field is null here, so the picker is built once per activity.
        if (countryPicker == null) {
            val builder = CountryPicker.Builder()
            builder.with(this)
            builder.listener(
                    CountryPickListener(
                            this
                    )
            )
            countryPicker = builder.build()
            // Swaps the picker's own order for the comparator's order.
            countryPicker!!.setCountries(countryPicker!!.allCountries.sortedWith(CountryNameComparator()))
        }

        // Must run after the picker exists, because a stored vote is looked up through it.
        updateVoteState()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    public fun openCountrySelector(view: View?) {
        firebaseAnalytics?.logEvent("vote_loc_country_chosen", Bundle())
        countryPicker!!.showDialog(getSupportFragmentManager())
    }

    /**
     * Called from VoteSubmitTask's worker thread. commit writes synchronously, so the code is
     * stored before the notifier runs updateVoteState.
     */
    public fun saveVotedCountry(countryCode: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = prefs.edit()
        editor.putString("location_voted", countryCode)
        editor.commit()
    }

    public fun setSelectedCountry(country: Country) {
        selectedCountry = country
        updateSelectedCountryButton()
    }

    /**
     * An empty result means no vote has been recorded.
     */
    public fun getVotedCountry(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        return prefs.getString("location_voted", "")
    }

    public fun submitVote(view: View?) {
        if (selectedCountry == null) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Choose Country First")
            builder.setMessage("Please select a Country first using the button above!")
            val dialog = builder.create()
            // DialogDismissListener is passed as an object, with no instance created.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", DialogDismissListener)
            dialog.show()
            return
        }

        firebaseAnalytics?.logEvent("vote_loc_country_submit", Bundle())
        val code = selectedCountry!!.code
        // Disabled before the thread starts so a second tap cannot submit again. Only
        // updateVoteState turns it back on, and only when no vote is stored, as after a failed
        // request.
        findViewById<Button>(R.id.submit_button).setEnabled(false)
        // The network call runs off the UI thread; results come back through VoteResultNotifier.
        Thread(VoteSubmitTask(this, code)).start()
    }

    companion object {
        /**
         * Lets other classes, such as VoteResultNotifier, run the private updateVoteState.
         */
        fun refreshVoteState(activity: VoteLocationActivity) {
            activity.updateVoteState()
        }
    }

    private fun updateVoteState() {
        val voteCode = getVotedCountry()
        if (voteCode == "") {
            findViewById<TextView>(R.id.text_status).text = "You are allowed to vote!"
            findViewById<Button>(R.id.submit_button).setEnabled(true)
        } else {
            // Restores the stored code as the selection so the button shows the voted country.
            selectedCountry = countryPicker!!.getCountryByISO(voteCode)
            findViewById<TextView>(R.id.text_status).text = "You already voted, so you can't vote again!"
            findViewById<Button>(R.id.submit_button).setEnabled(false)
            // Greys out both buttons; the select button keeps its enabled state and only looks
            // disabled.
            findViewById<Button>(R.id.select_country_button).setBackground(
                    AppCompatResources.getDrawable(
                            this,
                            R.drawable.rounded_rect_button_disabled
                    )
            )
            findViewById<Button>(R.id.submit_button).setBackground(
                    AppCompatResources.getDrawable(
                            this,
                            R.drawable.rounded_rect_button_disabled
                    )
            )
            findViewById<Button>(R.id.select_country_button).setTextColor(
                    ContextCompat.getColor(
                            this,
                            R.color.md_grey_400
                    )
            )
            findViewById<Button>(R.id.submit_button).setTextColor(
                    ContextCompat.getColor(
                            this,
                            R.color.md_grey_400
                    )
            )
        }
        // Runs in both branches so the button matches selectedCountry.
        updateSelectedCountryButton()
    }
}
