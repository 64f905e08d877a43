/*
 * Shows the about screen with its toolbar as the action bar and an up arrow that behaves like
 * back; showOpenSourceLicenses, bound from a view, opens LicenseActivity.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

class AboutActivity : android.support.v7.app.AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // use the toolbar as the action bar
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Returning true marks up navigation as handled once it has been passed to the back handling.
     */
    public override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun showOpenSourceLicenses(view: View) {
        startActivity(Intent(this, LicenseActivity::class.java))
    }
}
