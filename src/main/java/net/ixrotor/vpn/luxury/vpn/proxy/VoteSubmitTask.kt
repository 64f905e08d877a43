/*
 * Sends the chosen country code to the user/votelocation API on a worker thread. Only a 200 answer
 * stores the vote and sets voteSaved; any exception, including one from a null response, is
 * logged. The finally block always posts VoteResultNotifier to the UI thread.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log
import okhttp3.Response
import org.json.JSONObject

internal class VoteSubmitTask(val activity: VoteLocationActivity, private val countryCode: String?) : Runnable {
    /**
     * Set on the worker thread before the notifier is posted, and read in that notifier.
     */
    public var voteSaved = false

    override fun run() {
        try {
            val jsonObj = JSONObject()
            jsonObj.put("country", countryCode)
            jsonObj.put("reseller", "1")
            val response: Response? = APIClient.callApi(activity, "user", "votelocation", jsonObj)
            if (response!!.code() != 200) {
                throw Exception("API Error, vote not saved!")
            }
            // A null code throws here and is logged, so voteSaved stays false.
            activity.saveVotedCountry(countryCode!!)
            voteSaved = true
        } catch (e: Exception) {
            Log.e(activity.tag, e.toString())
        } finally {
            activity.runOnUiThread(VoteResultNotifier(this))
        }
    }
}
