package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import com.seldemex.firebase.analytics.FirebaseAnalytics

/**
 * Manages a rate-the-app request.
 */
object RateManager {
    private val TAG = RateManager::class.java.simpleName

    /**
     * The ints are what gets stored under the rate state key, so changing them would misread
     * states already saved on a device.
     */
    enum class RateState private constructor(val value: Int) {
        RATED_ALREADY(1),
        RATE_NEVER(-1),
        NOT_RATED_YET(0)
    }

    /**
     * Writes the KEY_RATE_STATE key. commit() writes synchronously before returning.
     */
    fun setRatedAlready(editor: SharedPreferences.Editor) {
        editor.putInt(KEY_RATE_STATE, RateState.RATED_ALREADY.value)
        editor.commit()
    }

    /**
     * A missing key reads as NOT_RATED_YET, so a fresh install is never reported as rated.
     */
    fun isRatedAlready(prefs: SharedPreferences): Boolean {
        val rateState = prefs.getInt(KEY_RATE_STATE, RateState.NOT_RATED_YET.value)
        return rateState == RateState.RATED_ALREADY.value
    }

    // key for rate state. Value type: integer. See RateState for the list of possible values.
    private val KEY_RATE_STATE = "rate_state"

    // Time when the first launch occurred.
    private val KEY_FIRST_LAUNCH_TIME = "date_firstlaunch"

    // Time when the app was installed. Used to wait before making the app rate request.
    private val KEY_INSTALL_TIME = KEY_FIRST_LAUNCH_TIME

    // Total sum of time that the VPN has been connected
    private val KEY_CONNECTED_TIME = "connected_time"

    // the minimum time since install before rate request will show, in ms
    private val MIN_INSTALL_TIME_BEFORE_RATE_REQUEST_MS = (1000L * 60 * 60 * 24
            ) // 24 hours

    // the minimum time spent connected before rate request will show, in ms
    private val MIN_CONNECTED_TIME_BEFORE_RATE_REQUEST_MS = (1000L * 60 * 20
            ) // 20 minutes

    /**
     * Stores the time of the first launch if it has not been stored yet.
     */
    fun recordFirstLaunch(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // 0 means nothing is stored yet, so later launches never overwrite the first time.
        val launchTime = prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0L)
        if (launchTime == 0L) {
            val now = System.currentTimeMillis()
            val editor = prefs.edit()
            editor.putLong(KEY_FIRST_LAUNCH_TIME, now)
            editor.commit()
        }
    }

    /**
     * Goes to the store listing for this app. Used when the user chooses to rate.
     */
    fun openStoreListing(context: Context) {
        val pname = context.getPackageName()
        try {
            context.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pname + "&referrer=utm_source%3Dapp_rating")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "https://play.google.com/store/apps/details?id="
                                            + pname + "&referrer=utm_source%3Dapp_rating")))
        }
    }

    /**
     * Sets the rate state to RATE_NEVER.
     */
    fun setRateNever(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val e = prefs.edit()
        e.putInt(KEY_RATE_STATE, RateState.RATE_NEVER.value)
        e.commit()
    }

    /**
     * Marks the app as rated (RATED_ALREADY).
     */
    fun markRated(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        setRatedAlready(prefs.edit())
    }

    /**
     * Returns true if the rate state is still NOT_RATED_YET.
     */
    fun isNotRatedYet(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key counts as not rated yet.
        val rateState = prefs.getInt(KEY_RATE_STATE, RateState.NOT_RATED_YET.value)
        return rateState == RateState.NOT_RATED_YET.value
    }

    /**
     * value must be in milliseconds, since the total is compared against a threshold in ms. Any
     * exception is logged and that addition is dropped.
     */
    fun addConnectedTime(context: Context, value: Long) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val connectedTime = prefs.getLong(KEY_CONNECTED_TIME, 0L)
            val editor = prefs.edit()
            editor.putLong(KEY_CONNECTED_TIME, connectedTime + value)
            editor.commit()
        } catch (e: Exception) {
            Log.e(TAG, "Error increasing connected_time: " + e)
        }
    }

    /**
     * Shows the rating request if the app is not rated yet and enough time has passed.
     */
    fun maybeShowRateDialog(context: Context, analytics: FirebaseAnalytics?) {
        // All checks must pass: state NOT_RATED_YET, at least 20 minutes connected, install time
        // recorded, and at least 24 hours since install.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val rateState = prefs.getInt(KEY_RATE_STATE, RateState.NOT_RATED_YET.value)

        // If the user already rated, chose "never rate" or other, then we're done.
        if (rateState != RateState.NOT_RATED_YET.value) {
            return
        }

        // If the user hasn't had the VPN connected long enough, skip the dialog
        val connectedTime = prefs.getLong(KEY_CONNECTED_TIME, 0L)
        // 20 minutes is 1,200,000 ms, so a total of 1,199,999 still skips the dialog.
        val minConnectedTime: Long = MIN_CONNECTED_TIME_BEFORE_RATE_REQUEST_MS
        if (connectedTime < minConnectedTime) {
            return
        }

        // If we are past the wait time since install, show rate dialog.
        val now = System.currentTimeMillis()
        val installTime = prefs.getLong(KEY_INSTALL_TIME, 0L)
        if (installTime == 0L) {
            //install time is not properly initialized yet
            return
        }

        // 24 hours is 86,400,000 ms. A clock set back before installTime gives a negative
        // difference, which also skips.
        if (now - installTime < MIN_INSTALL_TIME_BEFORE_RATE_REQUEST_MS) {
            return
        }

        // The editor is handed to the listeners so a button press can write the rate state later.
        val editor = prefs.edit()
        showRateDialog(context, editor, analytics)
    }

    /**
     * Shows the dialog with no checks; maybeShowRateDialog applies them. analytics may be null.
     */
    fun showRateDialog(context: Context, editor: SharedPreferences.Editor, analytics: FirebaseAnalytics?) {
        val appName = context.getString(R.string.app_name)
        AlertDialog.Builder(context)
                .setTitle("Rate " + appName + "?")
                .setMessage(
                        "If you enjoy using " + appName + ", please take a moment to rate it " +
                                "on Google Play. Thanks for your support!")
                .setPositiveButton(
                        "Rate " + appName + "!",
                        RatePositiveListener(analytics, editor, context))
                .setNeutralButton("Remind me later", RateLaterListener(analytics))
                .setNegativeButton("No, thanks", RateDialogListener(analytics, editor))
                .create()
                .show()
    }
}
