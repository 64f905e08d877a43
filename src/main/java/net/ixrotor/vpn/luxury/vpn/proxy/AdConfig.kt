/*
 * Holds the ad configuration as a map from key to entry. It loads once from a cached file in app
 * storage or, if that file is absent, from a bundled raw resource. If parsing the stored JSON
 * throws, init deletes the cached file and parses the bundled copy instead, then starts a
 * background fetch when the stored refetch time is missing or past. AdConfigFetcher hands fresh
 * JSON to parseConfig and writeConfigFile, so configs is replaced as a whole rather than edited in
 * place. parseConfig also derives a stored boolean flag from the "localadmob" entry.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.preference.PreferenceManager
import java.io.File
import java.io.FileWriter
import org.json.JSONObject

object AdConfig {
    val tag = AdConfig::class.java.simpleName

    /**
     * Guards init so repeated calls do nothing; it is set before parsing, so a failing init is not
     * run again.
     */
    private var initialized = false
    var configs: Map<String, AdConfigEntry> = mutableMapOf()
        private set
    /**
     * Null until init runs; readConfig, deleteConfigFile and writeConfigFile assert it non-null,
     * so init must be called first.
     */
    private var configFile: File? = null

    fun init(context: Context) {
        if (initialized) return
        initialized = true

        configFile = File(context.filesDir, "adconfig_v2.json")

        try {
            parseConfig(readConfig(context), context)
        } catch (e: Exception) {
            // Removing the cached file makes the second read fall back to the bundled resource.
            deleteConfigFile()
            parseConfig(readConfig(context), context)
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val fetchAgain = prefs.getLong("adconfig_fetch_again", -1)
        // -1 means no fetch time was ever stored; the fetcher stores a time one day ahead on
        // success or 20 minutes ahead on failure.
        if (fetchAgain == -1L || fetchAgain < System.currentTimeMillis()) {
            fetchConfig(context)
        }
    }

    fun fetchConfig(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        Thread(
                AdConfigFetcher(context, prefs)
        ).start()
    }

    private fun readConfig(context: Context): String {
        if (configFile!!.exists()) {
            return configFile!!.readText()
        } else {
            // The raw resource is looked up by name at runtime rather than through a generated id.
            val resourceId = context.resources.getIdentifier("adconfig", "raw", context.packageName)
            val inputStream = context.resources.openRawResource(resourceId)
            return inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        }
    }

    private fun deleteConfigFile() {
        if (configFile!!.exists()) {
            configFile!!.delete()
        }
    }

    class AdConfigEntry {
        var enabled = true
        val tags: MutableList<AdTag> = mutableListOf()
        val extras: MutableMap<String, String> = mutableMapOf()

        fun fromJson(obj: JSONObject) {
            enabled = obj.getBoolean("enabled")
            val jsonTags = obj.getJSONArray("tags")
            tags.clear()
            for (i in 0 until jsonTags.length()) {
                val adTag = AdTag()
                adTag.fromJson(jsonTags.getJSONObject(i))
                tags.add(adTag)
            }

            extras.clear()
            for (key in obj.keys()) {
                // Every key other than enabled and tags is kept as a string in extras, for example
                // countries.
                if (key == "enabled" || key == "tags") continue
                extras[key] = obj.getString(key)
            }
        }
    }

    class AdTag {
        var network = ""
        var placementId = ""
        var extra = ""

        fun fromJson(obj: JSONObject) {
            network = obj.getString("network")
            placementId = obj.getString("placementId")
            // extra is optional and stays empty when absent, while network and placementId must be
            // present or getString throws.
            if (obj.has("extra")) extra = obj.getString("extra")
        }
    }

    internal fun parseConfig(json: String, context: Context) {
        val parsedConfigs = mutableMapOf<String, AdConfigEntry>()
        val root = JSONObject(json)
        for (key in root.keys()) {
            val adConfigEntry = AdConfigEntry()
            adConfigEntry.fromJson(root.getJSONObject(key))
            parsedConfigs[key] = adConfigEntry
        }
        // Assigned only after every entry has parsed, so a throw above leaves the previous map in
        // place.
        configs = parsedConfigs

        if (configs.containsKey("localadmob")) {
            val localAdmob = configs["localadmob"]!!

            var useLocalAdmob = localAdmob.enabled
            if (localAdmob.extras.containsKey("countries")) {
                val countryCode = NetworkDiagnostics.getCountryCode(context)
                // split does not trim, so "DE, AT" yields " AT", which never equals a country
                // code.
                val countries = localAdmob.extras["countries"]!!.split(",")
                // Example: countries "DE,AT" with code "AT" turns the flag off even when enabled
                // is true; an empty code never matches.
                if (countryCode != "" && countries.contains(countryCode)) {
                    useLocalAdmob = false
                }
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            // The flag is written only when a localadmob entry exists, otherwise the earlier
            // stored value stays.
            editor.putBoolean("useLocalAdmob_v2", useLocalAdmob)
            editor.commit()
        }
    }

    internal fun writeConfigFile(json: String) {
        // false truncates the file, so the new JSON replaces the old content instead of being
        // appended.
        val writer = FileWriter(configFile, false)
        writer.write(json)
        writer.close()
    }
}
