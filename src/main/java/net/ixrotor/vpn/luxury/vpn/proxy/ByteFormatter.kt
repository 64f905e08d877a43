/*
 * Turns a byte count into a short readable size with a unit scaled by powers of 1024, optionally
 * as a rate.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.res.Resources
import java.util.Locale

object ByteFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    /** For example 1536 gives "1.5 KB", or "1.5 KB/s" per second. */
    fun formatBytes(bytes: Long, perSecond: Boolean, res: Resources): String {
        var value = bytes.toDouble()
        var unit = 0
        // For example 5,000,000 divides twice to about 4.77 and stops at MB, giving "4.8 MB";
        // values past TB stay in TB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // With no configured locale, formatting falls back to US conventions.
        val locale = if (res.configuration.locales.isEmpty) Locale.US else res.configuration.locales[0]
        // Plain bytes print as a whole number; larger units get one decimal in the first locale,
        // so the separator may be a comma.
        val number = if (unit == 0) bytes.toString() else String.format(locale, "%.1f", value)
        return number + " " + units[unit] + if (perSecond) "/s" else ""
    }
}
