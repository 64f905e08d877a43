/*
 * Builds a device id from the secure ANDROID_ID setting plus a shortened device model, and derives
 * an 18-character hex hash from it. Both values are computed at most once per process and kept in
 * the object's fields. getHashedDeviceId falls back to getDeviceId, so asking for the hash also
 * caches the raw id.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

object DeviceIdHelper {
    private var cachedDeviceId: String? = null
    private var cachedHashedId: String? = null

    fun getDeviceId(context: Context): String {
        cachedDeviceId?.let { return it }
        return buildAndroidId(context).also { cachedDeviceId = it }
    }

    fun getHashedDeviceId(context: Context): String {
        cachedHashedId?.let { return it }
        val baseId = cachedDeviceId ?: getDeviceId(context)
        val hashed = hashString(baseId)
        cachedHashedId = hashed
        return hashed
    }

    private fun buildAndroidId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, "android_id")
        val deviceModel = Build.MODEL
        // Example: a model of "Pixel 7 Pro XL Max" is cut to "Pixel 7 Pro XL", and the regex then
        // strips the spaces to give "Pixel7ProXL".
        val maxLength = minOf(deviceModel.length, 14)
        val sanitizedModel = deviceModel.substring(0, maxLength).replace(Regex("[^A-Za-z0-9_\\-]"), "")
        return "android_${androidId}_${sanitizedModel}"
    }

    // XOR-scrambles the id, then MD5-hashes its hex form together with the salt.
    private fun hashString(str: String): String {
        val bytes = str.toByteArray()
        for (i in bytes.indices) {
            // The key index wraps around, so ids longer than the key reuse it.
            bytes[i] = (bytes[i].toInt() xor key[i % key.size]).toByte()
        }
        val digest = MessageDigest.getInstance("MD5")
        digest.update(bytes.toHex().toByteArray())
        digest.update(salt)
        // MD5 gives 16 bytes, which is 32 hex characters; only the first 18 are kept.
        return digest.digest().toHex().substring(0, 18)
    }

    private val key = intArrayOf(0, 0, 0, 0, 0, 0, 0)

    private val salt = "%s%d: %f %p".toByteArray()

    private fun ByteArray.toHex(): String =
        joinToString("") { "%02x".format(it) }
}
