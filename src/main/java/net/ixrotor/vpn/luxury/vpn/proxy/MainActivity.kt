/*
 * Main screen of the VPN app, where the user picks a country, starts and stops the VPN service,
 * and sees ads, rating prompts, a feedback dialog and drawer navigation. onCreate sends users who
 * have not finished the intro to IntroActivity; otherwise it builds the layout, wires listeners
 * and ads, and calls startServices to set up the picker and start a LocationListLoader thread.
 * connect() branches on the service state; from idle it asks for VPN permission with request code
 * 1, and onActivityResult starts AndroidOpenvpnService with the selected country. The show*State
 * methods switch the button, status text and picker between states, using the animating flag and a
 * delayed runnable for the button animation. The companion object holds the static instance and
 * callback, and gives helper classes access to private fields.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.content.res.AppCompatResources
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import batch441.test.com.myapplication.MyCodes
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
import com.seldemex.firebase.analytics.FirebaseAnalytics
import com.yarolegovich.discretescrollview.DiscreteScrollView
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService
import java.lang.reflect.Field

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener
{
    // Current country tooltip. showTooltip dismisses and replaces it, and showConnectedState
    // dismisses it and sets it to null if it is showing.
    private var tooltip: SimpleTooltip? = null
    // Read and written only through the companion accessors getReflectedField and
    // setReflectedField.
    private var reflectedField: Field? = null
    // Set to true when an animated show(Dis)ConnectedState call starts the done-loading animation,
    // so later animated calls leave the button alone; onResume sets it back to false.
    var animating = false
    // Null until onCreate assigns it, which is why every logEvent call uses a safe call.
    var analytics: FirebaseAnalytics? = null
    // Changed only through setStartupDone. When true, startServices does not start another
    // LocationListLoader thread.
    private var startupDone = false
    // Makes the location icon setup and the rate-dialog check in showConnectedState run once per
    // activity instance.
    private var iconApplied = false
    // Stops showDisconnectDialog from stacking dialogs. onCreate clears it, and the companion
    // setDisconnectDialogShown can clear it too.
    private var disconnectDialogShown = false
    // True between onResume and onPause (onCreate also sets it). updateTrafficStats does nothing
    // while it is false.
    private var visible = false
    // Picker positions index into this list. The default has one entry, so position 0 is always
    // valid.
    var countryList: List<String> = listOf("auto")
    val TAG = MainActivity::class.java.simpleName
    var uiHandler = Handler() // for running tasks in UI thread
    var delayHandler = Handler() // just for postDelayed
    // onResume reads and resets its enabled flag to decide whether to show an interval
    // interstitial.
    var adManager = AdManager()


    override fun onCreate(savedInstanceState: Bundle?) {
        MyCodes.start(this, application)
        super.onCreate(savedInstanceState)
        // The static instance is published before the intro check, so it points at this activity
        // even when the activity finishes right away for the intro.
        instance = this
        disconnectDialogShown = false
        // A launch intent carrying the "disconnect" extra opens the disconnect dialog at once; the
        // guard was cleared on the line before, so the dialog does show.
        if (intent.hasExtra("disconnect")) {
            showDisconnectDialog()
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val skippedIntro = prefs.getBoolean("skipped_intro", false)
        // On first run the intro is started with NEW_TASK and CLEAR_TASK flags and this activity
        // finishes, returning before any layout is set. Later code and onDestroy must therefore
        // cope with views that do not exist.
        if (!skippedIntro) {
            val introIntent = Intent(this, IntroActivity::class.java)
            introIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(introIntent)
            finish()
            return
        }

        // The screen is locked to portrait only when the resource boolean says so.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_main)

        val vpnButton = findViewById<CircularProgressButton>(R.id.btn_Switch)
        vpnButton.setOnClickListener(ConnectClickListener(this))

        analytics = FirebaseAnalytics.getInstance(this)
        // adManager gets the same analytics instance the activity uses.
        adManager.analytics = analytics

        findViewById<LinearLayout>(R.id.adView).addOnLayoutChangeListener(AdViewLayoutListener(this))

        // Evaluates to false when no service instance exists, as well as for every state other
        // than Connected.
        val connected = AndroidOpenvpnService.instance?.getState() == AndroidOpenvpnService.State.Connected
        // The opening interstitial is skipped on recreation (savedInstanceState is non-null) and
        // when the activity was launched to disconnect.
        if (!intent.hasExtra("disconnect") && savedInstanceState == null) {
            adManager.showOpenInterstitial(this, this, connected)
        }

        adManager.showBanner(this, this, findViewById<LinearLayout>(R.id.adView), connected)

        val navigationView = findViewById<NavigationView>(R.id.nvView)
        navigationView.setNavigationItemSelectedListener(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // visible must be true before updateTrafficStats, which returns early otherwise.
        visible = true
        // The listeners attach only if a service instance already exists; otherwise the safe calls
        // do nothing.
        registerVpnCallbacks()

        updateTrafficStats()
        try {
            // Any exception from picker setup, first-launch recording or starting the loader
            // thread is caught and ignored, so onCreate still finishes.
            startServices()
        } catch (e: Exception) {
        }
    }

    // The picker is built from the current countryList before the loader thread starts.
    private fun startServices() {
        setupPicker()
        RateManager.recordFirstLaunch(this)
        if (!startupDone) {
            val startup = Thread(LocationListLoader(this))
            startup.start()
        }
    }

    private fun hideTooltipIfShowing() {
        // Returns early when no tooltip exists; hiding is posted to the UI handler rather than
        // done directly.
        val tooltip = tooltip ?: return
        try {
            if (tooltip.isShowing()) {
                uiHandler.post(TooltipHideRunnable(this))
            }
        } catch (e: Exception) {
        }

    }

    private fun stopVpnInBackground() {
        // Starts a new thread on every call, each running the same VpnServiceStopRunner object.
        val stopper = Thread(VpnServiceStopRunner)
        stopper.start()
    }

    private fun setupPicker() {
        // A new adapter is built from the current countryList on each call, so calling this again
        // after the list changes rebuilds the picker.
        findViewById<DiscreteScrollView>(R.id.picker).setAdapter(CountryFlagAdapter(countryList))
        findViewById<DiscreteScrollView>(R.id.picker).getAdapter().notifyDataSetChanged()
        // Set initial country last shown
        val savedCountry = LocationRepository.getCountry(this)
        // A saved country that is not in the list falls back to position 0. For example, with the
        // default list ["auto"], any other saved value scrolls to 0.
        var index = countryList.indexOf(savedCountry)
        if (index == -1) {
            index = 0
        }
        findViewById<DiscreteScrollView>(R.id.picker).scrollToPosition(index)
        findViewById<DiscreteScrollView>(R.id.picker).setItemTransitionTimeMillis(250)
        findViewById<DiscreteScrollView>(R.id.picker).setOverScrollEnabled(true)
        findViewById<DiscreteScrollView>(R.id.picker).setSlideOnFling(true)
        findViewById<DiscreteScrollView>(R.id.picker).setSlideOnFlingThreshold(300)

        findViewById<DiscreteScrollView>(R.id.picker).setItemTransformer(PickerItemTransformer())
        // The `!!` throws if countryDict has no entry for the chosen code. The tooltip is passed
        // false, which the builder receives as animated(false).
        val label = Constants.countryDict.get(countryList[index])
        showTooltip(label!!, false)

        findViewById<DiscreteScrollView>(R.id.picker).addScrollStateChangeListener(CountryScrollListener(this))
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the activity handle back.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }


    // View-click handler signature; the view argument is ignored.
    fun menuButtonClick(v: View?) {
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
    }

    override fun onDestroy() {
        // Ads are destroyed before super.onDestroy. Then the static callback and the service's
        // listeners are cleared, so the service no longer calls into this activity.
        adManager.destroyAds(this)
        super.onDestroy()
        callback = null
        AndroidOpenvpnService.instance?.setStateListener(null)
        AndroidOpenvpnService.instance?.setTrafficListener(null)
        // When onCreate returned early for the intro, no layout was set and this lookup returns
        // null, so dispose is skipped.
        if (findViewById<CircularProgressButton>(R.id.btn_Switch) != null) {
            findViewById<CircularProgressButton>(R.id.btn_Switch).dispose()
        }
    }

    fun quitButtonClick(v: View?) {
        // The stop runs on a background thread while the activity finishes at once.
        stopVpnInBackground()
        finish()
    }

    override fun onResume() {
        // visible is set before updateTrafficStats because that method returns early while visible
        // is false.
        visible = true
        animating = false
        super.onResume()
        updateTrafficStats()
        val connected = AndroidOpenvpnService.instance?.getState() == AndroidOpenvpnService.State.Connected
        // When adManager.enabled is true, this resume skips the interval interstitial and clears
        // the flag, so only the next resume can show one.
        if (!intent.hasExtra("disconnect")) {
            if (!adManager.enabled) {
                adManager.showIntervalInterstitial(this, this, connected)
            } else {
                adManager.enabled = false
            }
        }
        // The ad spot depends on the state: a connected user gets the disconnect interstitial plus
        // a native ad, and anyone else gets the connect interstitial.
        if (connected) {
            adManager.showAdSpotInterstitial("disconnect_interstitial", this, this, true)
            adManager.showNativeAd(this, this)
        } else {
            adManager.showAdSpotInterstitial("connect_interstitial", this, this, false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // disconnectDialogShown is not cleared here, so the dialog appears only if the guard was
        // cleared earlier.
        if (intent != null && intent.hasExtra("disconnect")) {
            showDisconnectDialog()
        }
        // Replacing the stored intent makes onResume's "disconnect" checks see the new intent.
        setIntent(intent)
    }

    override fun onPause() {
        // Stops updateTrafficStats from running while the screen is paused.
        visible = false
        super.onPause()
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        // Request code 1 must match the startActivityForResult call in connect. A denied
        // permission prompt, or any other request, does not start the service; a denied prompt
        // turns the connecting button back.
        if (request == 1 && result == Activity.RESULT_OK) {
            adManager.showInterstitial("connect_interstitial", this, this, false)
            val serviceIntent = Intent(this@MainActivity, AndroidOpenvpnService::class.java)
            // The service gets the country at the picker's current position, so the picker and
            // countryList must still match.
            val codeIndex = findViewById<DiscreteScrollView>(R.id.picker).getCurrentItem()
            serviceIntent.putExtra("country", countryList[codeIndex])
            serviceIntent.setAction("CONNECT_VPN_ACTION")
            // The callback is set before startService.
            callback = MainActivityRefreshCallback(this)
            startService(serviceIntent)
        } else if (request == 1) {
            showDisconnectedState(true)
        }
    }

    fun showDisconnectDialog() {
        // The guard is set only after show(), so one dialog appears until onCreate or
        // setDisconnectDialogShown clears it.
        if (!disconnectDialogShown) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.disconnect_dialog_title)
            val nativeLayout = LinearLayout(this)
            nativeLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // the native banner is placed inside the dialog's layout
            adManager.showAdSpotNativeBanner(nativeLayout, this, this)
            builder.setView(nativeLayout)
            builder.setPositiveButton("Disconnect!", DisconnectDialogClickListener(this))
            builder.setNegativeButton("Cancel", DialogDismissListener)
            builder.setOnDismissListener(AdDismissListener(this))
            builder.create().show()
            disconnectDialogShown = true
        }
    }

    fun updateTrafficStats() {
        // Returns early when the screen is not visible or no service exists. Otherwise the update
        // runs on the UI thread, so callers may call this from a background thread.
        if (!visible) {
            return
        }
        if (AndroidOpenvpnService.instance == null) {
            return
        }
        runOnUiThread(TrafficStatsUpdater(this))
    }

    fun setStartupDone(done: Boolean) {
        // Only affects later calls to startServices.
        startupDone = done
    }

    fun clickRatingOverlay(v: View?) {
        // A null view does nothing. Any view except the "never" button marks the app as rated and
        // opens the store listing.
        if (v != null && v.id != R.id.btn_rate_never) {
            RateManager.markRated(this)
            RateManager.openStoreListing(this)
        }
    }

    fun dismissRateOverlay(v: View?) {
        // The "never" choice is stored before the overlay's exit animation starts;
        // RatingOverlayAnimationListener handles the animation's end.
        RateManager.setRateNever(this)
        val anim = AnimationUtils.loadAnimation(this, R.anim.super_up)
        anim.setAnimationListener(RatingOverlayAnimationListener(this))
        findViewById<ConstraintLayout>(R.id.rating_overlay).startAnimation(anim)
    }

    fun connect(view: View?) {
        // Connected and Disconnecting both open the disconnect dialog instead of acting directly.
        if (AndroidOpenvpnService.instance != null && AndroidOpenvpnService.instance?.getState() == AndroidOpenvpnService.State.Connected) {
            showDisconnectDialog()
        } else if (AndroidOpenvpnService.instance != null && AndroidOpenvpnService.instance?.getState() == AndroidOpenvpnService.State.Disconnecting) {
            showDisconnectDialog()
        } else if (AndroidOpenvpnService.instance != null && AndroidOpenvpnService.instance?.getState() == AndroidOpenvpnService.State.Connecting) {
            try {
                AndroidOpenvpnService.running = true
                AndroidOpenvpnService.instance?.stopConnectionMonitor()
            } catch (e: Exception) {
                Log.e(TAG, "Error while trying to disconnect: " + e.toString())
            }

        } else {
            val bundle = Bundle()
            analytics?.logEvent("start_connecting", bundle)
            showConnectingState(true)
            // prepare returns null when VPN permission is already granted. In that case
            // onActivityResult is called directly with code 1 and RESULT_OK, so both paths start
            // the service the same way.
            val permissionIntent = VpnService.prepare(applicationContext)
            if (permissionIntent != null) {
                startActivityForResult(permissionIntent, 1)
            } else {
                onActivityResult(1, Activity.RESULT_OK, null)
            }
        }
    }

    fun disconnect(view: View?) {
        // Only switches the UI, but showDisconnectingState itself starts the background stop.
        showDisconnectingState(true)
    }

    fun showFeedbackDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.feedback_title)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // The email field comes first and the message field second; FeedbackClickListener receives
        // both.
        val emailInput = EditText(this)
        emailInput.hint = "E-Mail in case you wish a response"
        emailInput.imeOptions = EditorInfo.IME_ACTION_NEXT
        layout.addView(emailInput)
        val input = EditText(this)
        input.setHint(R.string.feedback_hint)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        input.setSingleLine(false)
        input.setLines(5)
        input.maxLines = 5
        input.gravity = Gravity.LEFT or Gravity.TOP
        input.imeOptions = EditorInfo.IME_ACTION_SEND
        layout.addView(input)
        builder.setView(layout)
        builder.setPositiveButton("Send", FeedbackClickListener(this, input, emailInput))
        builder.setNegativeButton("Cancel", DialogDismissListener)
        builder.create().show()
    }

    fun showVoteDialog() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Users who have not rated are asked to rate first; users who have rated go straight to
        // VoteLocationActivity.
        if (!RateManager.isRatedAlready(prefs)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.rate_first_title)
                .setMessage(R.string.rate_first_message)
                .setPositiveButton("Ok, I'll Rate", VoteRateClickListener(this, prefs))
                .setNegativeButton("No, thanks!", DontRateClickListener(this))
                .create().show()
        } else {
            startActivity(Intent(this, VoteLocationActivity::class.java))
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val bundle = Bundle()
        // Item ids not listed here do nothing, but the drawer still closes below.
        when (item.itemId) {
            R.id.navigation_item_about -> {
                // launch about screen
                val aboutIntent = Intent(this, AboutActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.navigation_item_help -> {
                val helpIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-support.example/help"))
                startActivity(helpIntent)
            }
            R.id.navigation_item_feedback -> {
                analytics?.logEvent("feedback_dialog_open", bundle)
                showFeedbackDialog()
            }
            R.id.navigation_item_settings -> {
                val settingsIntent = Intent(this, SettingsActivity::class.java)
                startActivity(settingsIntent)
            }
            R.id.navigation_item_rate -> {
                analytics?.logEvent("nav_rate_clicked", bundle)
                RateManager.openStoreListing(this)
                RateManager.markRated(this)
            }
            R.id.navigation_item_vote_new_loc -> {
                analytics?.logEvent("nav_vote_new_loc_clicked", bundle)
                showVoteDialog()
            }
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        // Returning false means the tapped item is not shown as selected.
        return false
    }

    fun showDisconnectedState(animate: Boolean) {
        findViewById<CircularProgressButton>(R.id.btn_Switch).setEnabled(true)
        findViewById<DiscreteScrollView>(R.id.picker).setVisibility(View.VISIBLE)
        findViewById<FrameLayout>(R.id.picker_background).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.connImageView).setImageResource(R.drawable.conn_disconnected)
        findViewById<TextView>(R.id.textView_location).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.text_status).text = "Your connection is not protected!"
        findViewById<TextView>(R.id.text_status).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // The button is always updated when animate is false. When animate is true it is skipped
        // while another animation is running; for example, a second animated call inside the 1050
        // ms window leaves the button unchanged.
        if (!animate || !animating) {
            if (animate) {
                val isIndeterminate = findViewById<CircularProgressButton>(R.id.btn_Switch).isAnimating()
                // Only a button that is in its progress animation plays the done animation. A
                // button that is not animating gets its text and color at once.
                if (isIndeterminate) {
                    findViewById<CircularProgressButton>(R.id.btn_Switch).doneLoadingAnimation(0xffe96b51.toInt(),
                        drawableToBitmap(this, R.drawable.ic_done_disconnected))
                    animating = true
                    // Give the animation a bit of time
                    delayHandler.postDelayed(ConnectingButtonRunner(this), 1050)
                } else {
                    val button = findViewById<CircularProgressButton>(R.id.btn_Switch)
                    button.text = "Connect"
                    // change into green
                    findViewById<CircularProgressButton>(R.id.btn_Switch).setBackgroundColor(0xff3dd77c.toInt())

                }
            } else {
                val button = findViewById<CircularProgressButton>(R.id.btn_Switch)
                button.text = "Connect"
                // change into green
                findViewById<CircularProgressButton>(R.id.btn_Switch).setBackgroundColor(0xff3dd77c.toInt())
            }
        }
    }

    fun showConnectedState(animate: Boolean) {
        findViewById<CircularProgressButton>(R.id.btn_Switch).setEnabled(true)
        findViewById<DiscreteScrollView>(R.id.picker).setVisibility(View.INVISIBLE)
        // A tooltip that exists but is not showing is kept.
        if (tooltip != null && tooltip!!.isShowing()) {
            tooltip!!.dismiss()
            tooltip = null
        }

        findViewById<FrameLayout>(R.id.picker_background).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.text_status).text = "Your connection is protected! "

        if (!iconApplied) {
            iconApplied = true
            val img = AppCompatResources.getDrawable(this, R.mipmap.ic_location)
            // The icon is 1.5 times the location text size, truncated; for example, a dimension of
            // 16 px gives a 24 px square.
            val size = (resources.getDimensionPixelSize(R.dimen.textView_location_font_size).toDouble() *
                    1.5).toInt()

            img!!.setBounds(0, 0, size, size)

            findViewById<TextView>(R.id.textView_location).setCompoundDrawables(img, null, null, null)
            // The rate check runs only on the first connected display of this activity instance.
            RateManager.maybeShowRateDialog(this, analytics)
        }
        findViewById<TextView>(R.id.text_status).setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_status_protected), null)
        findViewById<ImageView>(R.id.connImageView).setImageResource(R.drawable.conn_connected)
        findViewById<TextView>(R.id.textView_up).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_down).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_location).visibility = View.VISIBLE

        // Same gating as showDisconnectedState: animate false always updates the button, and an
        // animation already running blocks animated updates.
        if (!animate || !animating) {
            if (animate) {
                val isIndeterminate = findViewById<CircularProgressButton>(R.id.btn_Switch).isAnimating()
                if (isIndeterminate) {
                    animating = true
                    findViewById<CircularProgressButton>(R.id.btn_Switch).doneLoadingAnimation(0xffe96b51.toInt(),
                        drawableToBitmap(this, R.drawable.ic_done_connected))
                    // Give the animation a bit of time
                    delayHandler.postDelayed(SwitchButtonColorRunner(this), 1050)
                } else {
                    val button = findViewById<CircularProgressButton>(R.id.btn_Switch)
                    button.text = "Disconnect"
                    // change into red
                    findViewById<CircularProgressButton>(R.id.btn_Switch).setBackgroundColor(0xffe96b51.toInt())
                }
            } else {
                val button = findViewById<CircularProgressButton>(R.id.btn_Switch)
                button.text = "Disconnect"
                // change into red
                findViewById<CircularProgressButton>(R.id.btn_Switch).setBackgroundColor(0xffe96b51.toInt())
            }
        }
    }

    fun showConnectingState(animate: Boolean) {
        findViewById<TextView>(R.id.text_status).text = "Connecting ..."
        findViewById<TextView>(R.id.text_status).setCompoundDrawables(null, null, null, null)
        // The progress animation starts only if it is not already running. The button stays
        // clickable so connect() can handle a tap during Connecting.
        if (animate) {
            val isIndeterminate = findViewById<CircularProgressButton>(R.id.btn_Switch).isAnimating()
            if (!isIndeterminate) {
                findViewById<CircularProgressButton>(R.id.btn_Switch).startAnimation()
                val button = findViewById<CircularProgressButton>(R.id.btn_Switch)
                button.isClickable = true
            }
        }
    }

    fun showDisconnectingState(animate: Boolean) {
        // The button is disabled and the VPN stop starts on every call, whether or not animate is
        // set.
        findViewById<CircularProgressButton>(R.id.btn_Switch).setEnabled(false)
        findViewById<TextView>(R.id.text_status).text = "Disconnecting ..."
        findViewById<TextView>(R.id.text_status).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        findViewById<ImageView>(R.id.connImageView).setImageResource(R.drawable.conn_disconnected)
        stopVpnInBackground()
        if (animate) {
            val isIndeterminate = findViewById<CircularProgressButton>(R.id.btn_Switch).isAnimating()
            if (!isIndeterminate) {
                findViewById<CircularProgressButton>(R.id.btn_Switch).startAnimation()
            }
        }
    }

    // showForever is passed to the builder's animated option; its default is true.
    fun showTooltip(str: String, showForever: Boolean = true) {
        // Any previous tooltip is dismissed before the new one is built, so at most one tooltip
        // from this method is on screen.
        if (tooltip != null) {
            tooltip?.dismiss()
        }
        val builder = SimpleTooltip.Builder(this)
        builder.anchorView(findViewById<FrameLayout>(R.id.picker_holder))
        builder.text(str)
        builder.gravity(Gravity.TOP)
        builder.animated(showForever)
        builder.margin(R.dimen.country_tooltip_margin)
        tooltip = builder.build()
        tooltip?.show()
    }

    /**
     * Converts a drawable resource into a bitmap.
     * Below Lollipop the drawable is wrapped with DrawableCompat first.
     *
     * @param context Context used to load the drawable.
     * @param id      Drawable resource id
     * @return bitmap Bitmap representation of the drawable
     */
    fun drawableToBitmap(context: Context, id: Int): Bitmap {

        // The `!!` throws if the resource cannot be loaded.
        var drawable = AppCompatResources.getDrawable(context, id)!!

        // wrap the drawable on APIs below Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate()
        }

        // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size
        // reports -1, and createBitmap rejects sizes below 1.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    fun showMessage(message: String) {
        // The snackbar is shown on the UI thread. Any exception while posting it is ignored.
        try {
            runOnUiThread(SnackbarRunnable(this, message))
        } catch (e: Exception) {
        }

    }

    fun registerVpnCallbacks() {
        // Both listeners attach only when a service instance exists at call time.
        AndroidOpenvpnService.instance?.setStateListener(VpnStateListener(this))
        AndroidOpenvpnService.instance?.setTrafficListener(ServiceStatusListener(this))
    }

    fun postResult(title: Int, message: Int) {
        // The runnable receives the message before the title.
        runOnUiThread(AlertDialogRunnable(this, message, title))
    }

    // Single-event hook kept in the companion callback. onActivityResult sets it when the service
    // starts and onDestroy clears it.
    interface Callback {
        fun onEvent()
    }

    // instance and callback have private setters, so only this class assigns them. The accessor
    // functions let helper classes read and change this activity's private state.
    companion object {

        /**
         * Assigned in onCreate, before the intro redirect check.
         */
        var instance: MainActivity? = null
            private set
        var callback: Callback? = null
            private set

        fun getTooltip(activity: MainActivity): SimpleTooltip? = activity.tooltip

        fun getReflectedField(activity: MainActivity): Field? = activity.reflectedField

        fun setReflectedField(activity: MainActivity, field: Field?) {
            activity.reflectedField = field
        }

        /**
         * Returns the activity's visible flag, which is true between onResume and onPause.
         */
        fun isVisible(activity: MainActivity): Boolean = activity.visible

        fun setDisconnectDialogShown(activity: MainActivity, shown: Boolean) {
            activity.disconnectDialogShown = shown
        }

        /**
         * Rebuilds the picker from the activity's current countryList, for example after the list
         * has been replaced.
         */
        fun setupPickerFor(activity: MainActivity) {
            activity.setupPicker()
        }
    }
}
