/*
 * Sends JSON POST requests over one shared OkHttp client, built once when the companion object
 * initialises, with 10-second connect, read and write timeouts, redirect following and
 * FallbackDnsResolver for DNS. callApi builds its URL from module and method and adds a fixed
 * client_version field. Unless told not to, it also adds device info from RegistrationManager,
 * then lets RegistrationManager judge the status code. sendFeedback posts the message, email and
 * network diagnostics to a support endpoint in the same way. Both methods catch any Exception, log
 * it, and report failure as null or false instead of throwing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class APIClient {
    class ApiException(override val message: String) : Exception(message)

    companion object {
        private val TAG = APIClient::class.java.name

        private val timeoutMS: Long = 10000

        // HTTP client with 10 s timeouts and the app's DNS resolver
        val client: OkHttpClient = {
            val b = OkHttpClient.Builder()
            b.connectTimeout(timeoutMS, TimeUnit.MILLISECONDS)
            b.followRedirects(true)
            b.readTimeout(timeoutMS, TimeUnit.MILLISECONDS)
            b.writeTimeout(timeoutMS, TimeUnit.MILLISECONDS)
            b.followSslRedirects(true)
            b.dns(FallbackDnsResolver.instance)
            b.build()
        }.invoke()


        val jsonMediaType: MediaType = MediaType.parse("application/json; charset=utf-8")!!

        /**
         * Returns the open response only when RegistrationManager.handleResponseCode accepts its
         * status, and the caller must then close it. A rejected status closes the response and
         * throws, which the catch turns into null, as does any network or timeout failure. A
         * passed-in paramsParam is changed in place.
         */
        fun callApi(context: Context, module: String, method: String, paramsParam : JSONObject? = null, checkRegistration : Boolean = true): Response? {
            val params = paramsParam ?: JSONObject()
            params.put("client_version", 115000)

            if (checkRegistration) RegistrationManager.addDeviceInfo(context, params)

            try {
                val body = RequestBody.create(jsonMediaType, params.toString())
                val b = Request.Builder()
                b.url("https://api.example/v1/$module/$method")
                b.post(body)
                val request = b.build()
                val response = client.newCall(request).execute()
                if (RegistrationManager.handleResponseCode(context, response.code())) {
                    return response
                } else {
                    response.close()
                    throw Exception("not registered!")
                }
            } catch (e: Exception) {
                Log.e(TAG, "API Call Exception: " + e.toString())
            }
            return null
        }


        fun sendFeedback(context: Context, text: String, email: String): Boolean {
            try {
                val json = JSONObject()
                json.put("client_version", 115000)
                RegistrationManager.addDeviceInfo(context, json)
                json.put("msg", text)
                json.put("email", email)
                NetworkDiagnostics.fillDiagnostics(json, context)
                val body = RequestBody.create(jsonMediaType, json.toString())
                val b = Request.Builder()
                b.url("https://support.example/contact_api")
                b.post(body)
                val request = b.build()
                val response = client.newCall(request).execute()
                // The response is closed before isSuccessful is read, but that flag depends only
                // on the status code already held. True therefore needs both an accepted code and
                // a 2xx status.
                var pass = RegistrationManager.handleResponseCode(context, response.code())
                response.close()
                if (pass) {
                    if (response.isSuccessful) {
                        return true
                    }
                } else {
                    throw Exception("not registered!")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error posting feedback: " + e.toString())
            }
            return false
        }
    }
}
