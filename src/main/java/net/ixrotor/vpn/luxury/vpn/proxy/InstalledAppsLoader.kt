/*
 * Builds the list of installed apps for the app selector and hands it to the UI thread. It keeps
 * apps that hold the INTERNET permission. It leaves out apps that share the uid of the system
 * "android" package, and it leaves out this app's own package. It marks each app's selection from
 * the saved "split_tunnel_apps" set, sorts the list by label ignoring case, then posts
 * PopulateAppListRunnable. Any exception ends the run silently and nothing is posted.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.pm.PackageManager
import android.preference.PreferenceManager

internal class InstalledAppsLoader(val activity: AppSelectorActivity, val restoreSelection: Boolean) : Runnable {

    override fun run() {
        try {
            // Stays 0 if the lookup fails or pm is null, and in that case apps with uid 0 are the
            // ones left out.
            var systemUid = 0

            // uid of the system "android" package; apps sharing it are left out
            try {
                val packageManager = activity.pm

                if (packageManager != null) {
                    val systemPackage = packageManager.getApplicationInfo("android", PackageManager.GET_META_DATA)

                    systemUid = systemPackage.uid
                }
            } catch (e: Exception) {
            }

            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val accepted = preferences.getStringSet("split_tunnel_apps", emptySet())
            val installedApps = activity.packageManager.getInstalledApplications(0)

            for (installedApp in installedApps) {
                // A null pm throws here, and the outer catch turns that into a silent abort.
                val packageManager = activity.pm!!

                if (packageManager.checkPermission("android.permission.INTERNET", installedApp.packageName) == PackageManager.PERMISSION_GRANTED) {
                    if (installedApp.uid != systemUid && installedApp.packageName != "net.ixrotor.vpn.luxury.vpn.proxy") {
                        val appInfo = activity.AppInfo()
                        appInfo.label = AppSelectorActivity.getAppLabelOf(activity, installedApp.packageName)
                        appInfo.packageName = installedApp.packageName
                        appInfo.icon = AppSelectorActivity.getAppIconOf(activity, installedApp.packageName)

                        if (!restoreSelection) {
                            appInfo.selected = accepted.contains(appInfo.packageName)
                        }

                        activity.apps.add(appInfo)
                    }
                }
            }

            activity.apps.sortWith(LabelComparator(String.CASE_INSENSITIVE_ORDER))
            activity.runOnUiThread(PopulateAppListRunnable(this))
        } catch (e: Exception) {
        }
    }
}
