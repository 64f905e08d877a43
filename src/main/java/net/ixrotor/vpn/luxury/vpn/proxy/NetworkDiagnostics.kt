/*
 * Gathers device, network and VPN state into a JSON object for feedback requests, and offers
 * helpers for the device country and the system log. fillDiagnostics reads the current
 * AndroidOpenvpnService instance and one Ping result, and getCountryCode falls back through
 * several sources.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService
import org.json.JSONObject
import java.util.Locale

/** What a feedback request tells the support team about the device and its connection. */
object NetworkDiagnostics {
    val TAG = NetworkDiagnostics::class.java.simpleName

    fun fillDiagnostics(json: JSONObject, context: Context) {
        json.put("android", Build.VERSION.RELEASE)
        json.put("model", Build.MODEL)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network is reported as "none".
        json.put("network", cm.activeNetworkInfo?.typeName ?: "none")
        json.put("device_country", getCountryCode(context))
        val service = AndroidOpenvpnService.instance
        // Without a running service instance the state is reported as Disconnected and the VPN
        // country as empty.
        json.put("vpn_state", service?.getState()?.name ?: AndroidOpenvpnService.State.Disconnected.name)
        json.put("vpn_country", service?.profile?.country ?: "")
        val ping = Ping.ping("api.example")
        // The round-trip time and the replying address both come from the same ping output.
        json.put("ping_ms", Ping.parseRttMillis(ping).toDouble())
        json.put("ping_from", Ping.parseReplyAddress(ping) ?: "")
    }

    /** The device's country as an upper-case ISO code, or "" when unknown. */
    fun getCountryCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = listOf(tm?.networkCountryIso, tm?.simCountryIso, Locale.getDefault().country)
                .firstOrNull { !it.isNullOrEmpty() }
        return code?.uppercase() ?: ""
    }

    fun readLogcat(): String {
        // Any failure, such as logcat not starting, comes back as text instead of being thrown.
        return try {
            // "-d" dumps the current log and exits instead of following it, so readText reaches
            // the end.
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time"))
            process.inputStream.bufferedReader().readText()
        } catch (e: Exception) {
            "Could not read the log: $e"
        }
    }
}
