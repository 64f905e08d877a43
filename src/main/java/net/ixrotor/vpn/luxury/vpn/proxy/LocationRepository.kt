/*
 * Stores the chosen location code in default shared preferences and fetches server and location
 * data through APIClient. getServerInfo and getLocations parse the response body as JSON and throw
 * APIClient.ApiException when callApi returns null. loadCountries reads the cached code set, lets
 * CountryCacheTask work on it through shared references, and returns the result with "auto" first.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * The locations offered by the API, cached under "locations_cache", and the one the picker last
 * settled on.
 */
object LocationRepository {
    val TAG = LocationRepository::class.java.simpleName

    private const val KEY_LOCATION = "selected_location"

    fun getCountry(context: Context): String {
        // Returns "auto" until a location has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LOCATION, "auto")
    }

    fun saveLocation(context: Context, countryCode: String) {
        // commit writes synchronously, so a getCountry right after sees the new code.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_LOCATION, countryCode).commit()
    }

    /**
     * One server of the given country, or of any country for "auto". Throws when the API gives no
     * answer.
     */
    fun getServerInfo(context: Context, countryCode: String): JSONObject {
        val params = JSONObject()
        params.put("country", countryCode)
        val response = APIClient.callApi(context, "openvpn", "serverinfo", params)
                ?: throw APIClient.ApiException("no server for $countryCode")
        // The body is read once; a body that is not a JSON object makes the constructor throw
        // JSONException.
        return JSONObject(response.body()!!.string())
    }

    /**
     * The locations list. It is asked for before the device is registered, so it carries no
     * registration data.
     */
    fun getLocations(context: Context): JSONArray {
        val response = APIClient.callApi(context, "openvpn", "locations", null, false)
                ?: throw APIClient.ApiException("no locations")
        return JSONArray(response.body()!!.string())
    }

    /**
     * Refreshes the cache from the API (the cached set stays when that fails) and returns "auto"
     * followed by the cached codes. onChanged runs when the API's set differs from the cached one.
     */
    fun loadCountries(context: Context, onChanged: () -> Unit): Collection<String> {
        // The preferences and the cached set sit in Ref holders, so CountryCacheTask can replace
        // the set and this method returns the replacement.
        val prefs = Ref.ObjectRef<SharedPreferences>()
        prefs.element = PreferenceManager.getDefaultSharedPreferences(context)
        val cached = Ref.ObjectRef<Set<String>>()
        cached.element = prefs.element.getStringSet("locations_cache", emptySet())
        // invoke runs on the calling thread before the return, so the list reflects whatever set
        // the task left in cached.
        CountryCacheTask(context, prefs, cached, onChanged).invoke()
        // An empty cache yields just "auto".
        return listOf("auto") + cached.element
    }
}
