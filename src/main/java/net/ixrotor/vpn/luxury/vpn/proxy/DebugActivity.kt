/*
 * Shows a debug screen with the VPN connection status and a logcat dump, and lets the user copy
 * that log to the clipboard. onCreate sets up the toolbar, gets the analytics instance, fills the
 * status line and the log text, then posts a scroll runnable on the log view. updateStatus redraws
 * the status line and, when asked to recur, posts a LogRefreshRunnable one second later. The
 * companion updateStatusOf lets code outside the class reach that private method.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.seldemex.firebase.analytics.FirebaseAnalytics
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

class DebugActivity : AppCompatActivity() {
    /**
     * Null until onCreate runs, so the ?. call in copyLogcat skips logging while it is unset.
     */
    private var analytics: FirebaseAnalytics? = null

    companion object {
        fun updateStatusOf(activity: DebugActivity, recurring: Boolean) {
            activity.updateStatus(recurring)
        }
    }

    /**
     * Copies the text the log view shows at the moment, not a new logcat read; the View argument
     * is not used.
     */
    fun copyLogcat(view: View) {
        analytics?.logEvent("debug_log_copied", Bundle())
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val logView = this.findViewById<TextView>(R.id.text_log)
        val clip = ClipData.newPlainText("label", logView.text)
        clipboard.primaryClip = clip
    }

    /**
     * Makes the toolbar up arrow act as Back; returning true marks the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_debug)
        setSupportActionBar(this.findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        this.analytics = FirebaseAnalytics.getInstance(this)
        // Passing true starts the repeating status refresh before the log is loaded.
        updateStatus(true)
        val logView = this.findViewById<TextView>(R.id.text_log)
        logView.text = NetworkDiagnostics.readLogcat()
        val scrollView = this.findViewById<ScrollView>(R.id.scrollview_log)
        // Posting runs ScrollLogRunnable after the current UI work, once the new log text has been
        // set.
        scrollView.post(ScrollLogRunnable(this))
    }

    private fun updateStatus(recurring: Boolean) {
        var state = "Not connected"
        var connected = ""
        val service = AndroidOpenvpnService.instance
        if (service != null) {
            // Only Connected and Disconnecting change the text; a null service or any other state
            // shows "Not connected".
            when (service.getState()) {
                AndroidOpenvpnService.State.Connected -> {
                    // getConnectTime is subtracted from the wall clock, and the difference is
                    // formatted as elapsed milliseconds.
                    val connectTime = System.currentTimeMillis() - service.getConnectTime()
                    val timeStatus = formatUptime(connectTime)
                    connected = ", connected since: " + timeStatus
                    state = "Connected"
                }
                AndroidOpenvpnService.State.Disconnecting -> {
                    state = "Disconnecting"
                }
                else -> {}
            }
        }
        this.findViewById<TextView>(R.id.text_status).text = "Status: $state$connected"
        if (recurring) {
            this.findViewById<TextView>(R.id.text_status).postDelayed(LogRefreshRunnable(this), 1000)
        }
    }

    /**
     * Example: 90061 s gives "1 day 01:01:01" and 200000 s gives "2 days 07:33:20". Exactly 86400
     * s gives "1 day 00:00:00".
     */
    private fun formatUptime(millisec: Long): String {
        val seconds = millisec / 1000
        var dayString = ""
        if (seconds >= 24 * 60 * 60 && seconds < 48 * 60 * 60) {
            dayString = "1 day "
        } else if (seconds >= 48 * 60 * 60) {
            dayString = (seconds / (24 * 60 * 60)).toString() + " days "
        }
        // Hours take the remainder within a day, so 3725 s gives "01:02:05" with no day prefix.
        val timeString = String.format("%02d:%02d:%02d", seconds % (24 * 60 * 60) / 3600, // hours
                seconds % 3600 / 60, // minutes
                seconds % 60
        )// seconds

        return dayString + timeString
    }
}
