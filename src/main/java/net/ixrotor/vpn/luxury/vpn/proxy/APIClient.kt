package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class APIClient {
    class ApiException(override val message: String) : Exception(message)

    companion object {
        private val TAG = APIClient::class.java.name

        /**
         * 10 000 ms, i.e. 10 s, used by each of the three timeout calls below.
         */
        private val timeoutMS: Long = 10000

        // HTTP client with 10 s timeouts and the app's DNS resolver
        val client: c.D = {
            val b = c.D.a_2()
            b.a(timeoutMS, TimeUnit.MILLISECONDS)
            b.a(true)
            b.b(timeoutMS, TimeUnit.MILLISECONDS)
            b.c(timeoutMS, TimeUnit.MILLISECONDS)
            b.b(true)
            b.a(FallbackDnsResolver.instance)
            b.a()
        }.invoke()


        val jsonMediaType: c.B = c.B.a("application/json; charset=utf-8")

        /**
         * Returns the response only when the registration check on it passes. Any exception,
         * including an unregistered response, is logged and gives null.
         */
        fun callApi(context: Context, module: String, method: String, paramsParam : JSONObject? = null, checkRegistration : Boolean = true): c.J? {
            val params = paramsParam ?: JSONObject()
            // When the caller passes its own params, this key is written into that same object.
            params.put("client_version", 115000)

            // With checkRegistration false the request carries no registration data, but the
            // response is still checked below.
            if (checkRegistration) RegistrationManager.addRegistrationData(context, params)

            try {
                val body = c.I.a(jsonMediaType, params.toString())
                val b = c.G.a_2()
                b.b("https://api.example/v1/$module/$method")
                b.a(body)
                val request = b.a()
                val response = client.a(request).execute()
                // A failed check becomes an exception, so the shared catch logs it and null is
                // returned.
                if (RegistrationManager.isRegistered(context, response.k())) {
                    return response
                } else {
                    throw Exception("not registered!")
                }
            } catch (e: Exception) {
                Log.e(TAG, "API Call Exception: " + e.toString())
            }
            return null
        }


        /**
         * Returns true only when registration passes and response.n() holds. Every exception path
         * returns false.
         */
        fun sendFeedback(context: Context, text: String, email: String): Boolean {
            try {
                val json = JSONObject()
                json.put("client_version", 115000)
                RegistrationManager.addRegistrationData(context, json)
                json.put("msg", text)
                json.put("email", email)
                NetworkDiagnostics.fillDiagnostics(json, context)
                val body = c.I.a(jsonMediaType, json.toString())
                val b = c.G.a_2()
                b.b("https://support.example/contact_api")
                b.a(body)
                val request = b.a()
                val response = client.a(request).execute()
                var pass = RegistrationManager.isRegistered(context, response.k())
                if (pass) {
                    if (response.n()) {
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
