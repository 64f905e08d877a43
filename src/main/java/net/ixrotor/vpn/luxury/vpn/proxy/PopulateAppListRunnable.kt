/*
 * Runs on the UI thread after InstalledAppsLoader finishes, and acts only when the selector has no
 * adapter yet. It then shows the RecyclerView with a LinearLayoutManager, binds a new
 * AppListAdapter over the activity's apps list and hides the progress bar. Later runs change
 * nothing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar

internal class PopulateAppListRunnable(private val loader: InstalledAppsLoader) : Runnable {

    override fun run() {
        val activity = loader.activity

        if (activity.adapter == null) {
            activity.findViewById<RecyclerView>(R.id.recycle_view).visibility = View.VISIBLE
            activity.findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(activity)

            activity.adapter = AppSelectorActivity.AppListAdapter(
                activity.applicationContext, activity.apps
            )

            activity.findViewById<RecyclerView>(R.id.recycle_view).adapter = activity.adapter

            activity.findViewById<ProgressBar>(R.id.load_progress).visibility = View.GONE
        }
    }
}
