/*
 * Keeps track of server registration with two flags in the default SharedPreferences,
 * api_registered and fcm_registered. ensureFcmRegistered first makes sure the API user exists,
 * then sends the stored push token, and sets fcm_registered only when the server answers 200.
 * handleResponseCode lets callers report a status: 410 resets both flags so the next ensure call
 * registers again, and only 200 counts as success. registerApiUser throws
 * RegistrationFailedException when it fails; registerPushToken catches every error and returns
 * false.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.preference.PreferenceManager
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class RegistrationManager {
    companion object {
        class RegistrationFailedException (override val message: String) : Exception(message)

        @Throws(JSONException::class)
        fun addDeviceInfo(context: Context, jsonObj: JSONObject) {
            jsonObj.put("deviceid", DeviceIdHelper.getDeviceId(context))
            jsonObj.put("password", DeviceIdHelper.getHashedDeviceId(context))
            jsonObj.put("lang", "en")
        }

        fun ensureApiRegistered(context: Context) {
            if (!isApiRegistered(context)) {
                registerApiUser(context)
            }
        }

        fun ensureFcmRegistered(context: Context) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val isFcmRegistered = prefs.getBoolean("fcm_registered", false)
            if (!isFcmRegistered) {
                // If this throws, the token is never sent and fcm_registered stays false.
                ensureApiRegistered(context)
                // If no token is stored, an empty token is still sent.
                val token: String = prefs.getString("fcm_token", "")
                // On failure the flag is not written, so the next call tries again.
                if (registerPushToken(token, context)) {
                    val editor = prefs.edit()
                    editor.putBoolean("fcm_registered", true)
                    editor.commit()
                }
            }
        }

        fun handleResponseCode(context: Context, code: Int): Boolean {
            // 410 clears both registrations so they are done again
            if (code == 410) {
                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                editor.putBoolean("api_registered", false)
                editor.putBoolean("fcm_registered", false)
                editor.commit()
            }
            // Example: 410 clears both flags and returns false; 500 leaves the flags alone and
            // also returns false.
            return code == 200
        }

        fun isApiRegistered(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean("api_registered", false)
        }

        private fun registerApiUser(context: Context) {
            val jsonObj = JSONObject()
            jsonObj.put("reseller", "1")
            val response: Response? = APIClient.callApi(context, "user", "create", jsonObj)
            // If callApi returns null, code() on the null response is also not 200, so this
            // throws; the message then ends in "null".
            if (response?.code() != 200) {
                val message = "Status Code is not 200:" + response?.body()?.string()
                throw RegistrationFailedException(message)
            }
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            editor.putBoolean("api_registered", true)
            editor.commit()
        }

        private fun registerPushToken(token: String, context: Context): Boolean {
            try {
                val jsonObj = JSONObject()
                jsonObj.put("token", token)
                val response: Response? = APIClient.callApi(context, "androidpush", "register", jsonObj)
                // A null response throws at !!, the catch handles it, and the method returns
                // false.
                return response!!.code() == 200
            } catch (e: Exception) {
                return false
            }
        }
    }
}
