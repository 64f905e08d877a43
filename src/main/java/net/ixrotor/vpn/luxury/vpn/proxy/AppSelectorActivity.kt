/*
 * Lets the user pick installed apps for the split_tunnel_apps set kept in default shared
 * preferences. On first creation a background InstalledAppsLoader thread receives the activity and
 * a clear flag from the intent; pm, apps and adapter are public, and the companion exposes the
 * private label and icon lookups. AppListAdapter shows a filtered view over its own list, and a
 * SearchQueryListener is attached to the search view. Checkbox listeners write each selection back
 * to the shared AppInfo objects. Leaving by back or up saves the selected package names and sets
 * RESULT_OK.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

class AppSelectorActivity : android.support.v7.app.AppCompatActivity() {

    /**
     * Assigned in onCreate only when no adapter exists yet; getAppLabel and getAppIcon dereference
     * it with !!, so they rely on that assignment.
     */
    var pm: PackageManager? = null
        private set
    /**
     * The adapter copies this list but shares its AppInfo objects, so selections made in the
     * adapter are visible here when onBackPressed saves.
     */
    val apps = ArrayList<AppInfo>()
    private var loaderThread: Thread? = null
    private val TAG = AppSelectorActivity::class.java.simpleName
    /**
     * A non-null adapter makes onCreate skip loading and simply show the recycler and hide the
     * progress bar.
     */
    var adapter: AppListAdapter? = null

    inner class AppInfo() {
        var label: String? = null
        var packageName: String? = null
        var icon: Drawable? = null
        var selected: Boolean = false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_tunnel)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // use the toolbar as the action bar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        var clear = false
        // Only the presence of the clear extra counts, not its value.
        if (intent.hasExtra("clear")) clear = true

        if (adapter == null) {
            pm = getPackageManager()
            loaderThread = Thread(InstalledAppsLoader(this, clear))
            loaderThread!!.start()
        } else {
            val recycler = findViewById<RecyclerView>(R.id.recycle_view)
            recycler.visibility = View.VISIBLE
            val loading = findViewById<ProgressBar>(R.id.load_progress)
            loading.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // While apps is empty nothing is written and no result is set, so leaving before the list
        // is filled keeps the stored set.
        if (apps.size != 0) {
            // For example, apps A (selected), B and C (selected) store the set of A's and C's
            // package names; duplicate names collapse into one entry.
            val vals = apps.filter { appInfo -> appInfo.selected }.map { appInfo -> appInfo.packageName }.toSet()
            val settings = PreferenceManager.getDefaultSharedPreferences(this);
            val editor = settings.edit()
            editor.putStringSet("split_tunnel_apps", vals)
            // commit writes synchronously, so the set is stored before the screen closes.
            editor.commit()
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            menuInflater.inflate(R.menu.menu_search, menu)
        } catch (e: Exception) {
            Log.e(TAG, "failed to inflate search " + e)
        }
        return true
    }

    /**
     * A fresh SearchQueryListener is attached each time the menu is prepared; a null menu or
     * missing search item only gets logged.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        try {
            val searchItem = menu!!.findItem(R.id.action_search)
            val searchView = searchItem.actionView as SearchView
            searchView.setOnQueryTextListener(SearchQueryListener(this))
        } catch (e: Exception) {
            Log.e(TAG, "failed to attach search listener " + e)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns "Unknown" when the package can't be found.
     */
    private fun getAppLabel(packageName: String): String {
        try {
            val packageManager = this.pm
            val applicationInfo = packageManager!!.getApplicationInfo(packageName, 0) ?: return "Unknown"
            return packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return "Unknown"
        }
    }

    /**
     * Falls back to the launcher background drawable for a package that can't be found.
     */
    private fun getAppIcon(packageName: String): Drawable {
        try {
            val packageManager = this.pm
            return packageManager!!.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            return ContextCompat.getDrawable(this, R.drawable.ic_launcher_background)!!
        }

    }


    /**
     * Interrupts the loader unless it is already flagged; when no thread was started the exception
     * is swallowed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        try {
            if (!loaderThread!!.isInterrupted()) {
                loaderThread!!.interrupt()
            }
        } catch (e: Exception) {
            // left blank
        }

    }

    public override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    companion object {

        fun getAppIconOf(selector: AppSelectorActivity, packageName: String): Drawable {
            return selector.getAppIcon(packageName)
        }

        fun getAppLabelOf(selector: AppSelectorActivity, packageName: String): String {
            return selector.getAppLabel(packageName)
        }
    }

    /**
     * apps is what is shown. allApps is the full copy taken at construction and is used to
     * rebuild apps on every filter.
     */
    class AppListAdapter : RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
        private val context: Context
        private val apps: ArrayList<AppInfo>

        private val allApps = ArrayList<AppInfo>()

        constructor(context: Context, apps: ArrayList<AppInfo>) : super() {
            this.context = context
            // apps gets its own ArrayList so filter can clear and refill it without touching the
            // activity's list.
            this.apps = ArrayList(apps)
            allApps.addAll(apps)
        }

        /**
         * Matches case-insensitively on the label, which must be non-null, or on the package name,
         * keeping allApps order. For example, "map" keeps label "Maps" and package "com.x.mapper";
         * empty text restores every entry.
         */
        fun filter(text: String) {
            apps.clear()
            if (text.length == 0) {
                apps.addAll(allApps)
            } else {
                val filtertext = text.toLowerCase()
                for (app: AppInfo in allApps) {
                    if (app.label!!.toLowerCase().contains(filtertext) ||
                            app.packageName?.toLowerCase()?.contains(filtertext) == true) {
                        apps.add(app)
                    }
                }
            }
            // notify that the data set changed
            notifyDataSetChanged()
        }

        companion object {

            /**
             * Returns the live shown list, so positions refer to the current filter result.
             */
            fun appsOf(adapter: AppListAdapter): ArrayList<AppInfo> {
                return adapter.apps
            }
        }

        /**
         * The view holder that contains the view to render for each app entry
         */
        class AppViewHolder : RecyclerView.ViewHolder {

            val nameView: TextView
            val packageView: TextView
            val iconView: ImageView
            val checkBox: CheckBox
            val container: RelativeLayout

            constructor(view: View) : super(view) {
                this.nameView = view.findViewById<TextView>(R.id.name)
                this.packageView = view.findViewById<TextView>(R.id.packageName)
                this.iconView = view.findViewById<ImageView>(R.id.icon)
                this.checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                this.container = view.findViewById<RelativeLayout>(R.id.app_container)

            }
        }

        /**
         * Total number of applications that is rendered
         */
        override fun getItemCount(): Int {
            return apps.size
        }

        /**
         * View holder creator
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.app_selector_entry, viewGroup, false)
            return AppViewHolder(view)
        }

        /**
         * Method that is called when a particular item is being rendered
         */
        override fun onBindViewHolder(holder: AppViewHolder, index: Int) {
            holder.nameView.text = apps[index].label
            holder.packageView.text = apps[index].packageName
            holder.iconView.setImageDrawable(apps[index].icon)
            // The old listener is removed before setChecked so that rebinding a recycled holder
            // doesn't write this item's state into the app bound before.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.setChecked(apps[index].selected)
            holder.checkBox.setOnCheckedChangeListener(AppCheckedListener(this, index))
            // Tapping anywhere in the row toggles the checkbox, which then fires its
            // AppCheckedListener.
            holder.container.setOnClickListener(ToggleClickListener(holder))
        }
    }

}
