/*
 * Downloads the ad configuration on a background thread, applies it through AdConfig, caches it to
 * the file, and then stores in preferences the time after which the next fetch should run.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import okhttp3.Request

class AdConfigFetcher(private val context: Context, private val prefs: SharedPreferences) : Runnable {
    override fun run() {
        try {
            val request = Request.Builder().url("https://api.config.example/adconfig_app_v2.json").get().build()
            val response = APIClient.client.newCall(request).execute()

            // Only 2xx responses are used; other codes close the response without changing the
            // schedule.
            if (response.code() >= 200 && response.code() < 300) {
                val json = response.body()?.string()
                if (json == null) {
                    throw NullPointerException()
                } else if (json.length > 100) {
                    AdConfig.parseConfig(json, context)
                    AdConfig.writeConfigFile(json)

                    val editor = prefs.edit()
                    // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day.
                    editor.putLong("adconfig_fetch_again", System.currentTimeMillis() + 1000 * 60 * 60 * 24)
                    editor.commit()
                }
            }
            response.close()
        } catch (e: Exception) {
            Log.e(AdConfig.tag, "failed to fetch adconfig: $e")

            try {
                val editor = prefs.edit()
                // Any failure schedules a retry after 1000 * 60 * 20 ms, which is 20 minutes.
                editor.putLong("adconfig_fetch_again", System.currentTimeMillis() + 1000 * 60 * 20)
                editor.commit()
            } catch (e: Exception) {
            }
        }
    }
}
