/*
 * Shows the preference screen from R.xml.settings inside a PreferenceActivity. To get an AppCompat
 * toolbar, it sends content views, menu inflation, the title and lifecycle calls through a lazily
 * created AppCompatDelegate. The split-tunnel mode list can be changed only on API 21 and up,
 * where changes go to TunnelModeChangeListener; on older versions it is disabled.
 * updateTunnelSummary shows the mode along with the size of the split_tunnel_apps set. It runs in
 * onCreate and again when a started activity returns RESULT_OK, which is followed by a Snackbar.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatDelegate
import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.seldemex.firebase.analytics.FirebaseAnalytics

class SettingsActivity : PreferenceActivity() {
    /**
     * Created on first use; installViewFactory in onCreate is that first use.
     */
    private val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

    /**
     * Assigned in onCreate; calling updateTunnelSummary without an argument before then throws,
     * because the default argument reads this.
     */
    lateinit var tunnelPref: ListPreference
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    val timestamps = mutableListOf<Long>()
    val maxAttempts = 5
    val timeoutMillis = 3500L

    /**
     * This override and the ones like it pass work to the delegate, so the AppCompat decor and
     * action bar work inside a PreferenceActivity.
     */
    override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.addContentView(view, params)
    }

    override fun getMenuInflater(): MenuInflater {
        return delegate.menuInflater
    }

    public override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }

    /**
     * Any request code is accepted; only RESULT_OK redraws the summary from the stored app set and
     * shows the Snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            updateTunnelSummary()

            Snackbar.make(
                    findViewById<LinearLayout>(R.id.settings_layout),
                    "Saved! Will be applied for next connection!",
                    Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view factory and delegate.onCreate must come before super.onCreate so that inflation
        // goes through AppCompat.
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        // Goes through the overridden setContentView, which means through the delegate.
        setContentView(R.layout.activity_settings)

        setSupportActionBar(findViewById(R.id.toolbar))

        // The action bar is nullable, so safe calls skip this step if there is none.
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)

        addPreferencesFromResource(R.xml.settings)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // A missing key gives null, and assigning null to this non-null type throws at once.
        val appVersionPref: Preference = findPreference("app_version")
        appVersionPref.onPreferenceClickListener = AppVersionClickListener(this)

        // The cast throws if the key is not a ListPreference in the XML.
        tunnelPref = findPreference("split_tunnel_mode") as ListPreference
        // Below API 21 the list is disabled and has no listener, so the mode cannot change there.
        if (Build.VERSION.SDK_INT >= 21) {
            tunnelPref.onPreferenceChangeListener = TunnelModeChangeListener(this)
        } else {
            tunnelPref.isEnabled = false
        }
        // Sets the first summary from the stored value.
        updateTunnelSummary()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The Up arrow acts like Back and returns to the previous screen.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    /**
     * Also sends the title to the delegate so the toolbar shows it.
     */
    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        delegate.setTitle(title)
    }

    override fun setContentView(layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    fun getSupportActionBar(): ActionBar? {
        return delegate.supportActionBar
    }

    override fun setContentView(view: View) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.setContentView(view, params)
    }

    /**
     * By default reads the stored list value; a caller may pass a value that has not been saved
     * yet. Example: "include" with 3 stored apps gives "Currently tunneling 3 App(s)". Any value
     * other than include or exclude gives the all-apps text.
     */
    public fun updateTunnelSummary(value: String = tunnelPref.value) {
        if (Build.VERSION.SDK_INT >= 21) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // An empty set is the default, so with nothing stored the count is 0.
            val apps = prefs.getStringSet("split_tunnel_apps", setOf())
            val size = apps.size
            when (value) {
                "include" -> tunnelPref.summary = "Currently tunneling $size App(s)"
                "exclude" -> tunnelPref.summary = "Tunneling all but $size App(s)"
                else -> tunnelPref.summary = "Currently tunneling all Apps"
            }
        } else {
            tunnelPref.summary = "Sorry, only for Android 5.0+"
        }
    }

    /**
     * Makes the toolbar the delegate's action bar; onCreate calls it right after the layout is
     * set.
     */
    fun setSupportActionBar(toolbar: Toolbar) {
        delegate.setSupportActionBar(toolbar)
    }
}
