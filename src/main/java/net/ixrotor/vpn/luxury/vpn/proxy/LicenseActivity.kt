/*
 * Shows the license screen with the layout's toolbar as action bar and an up arrow. Pressing up
 * behaves like the back button.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

class LicenseActivity: AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up navigation as handled.
        onBackPressed()
        return true
    }
}
