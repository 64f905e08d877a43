/*
 * Runs the system ping tool for one echo request and reads results from its text output. ping
 * builds the command line, waits up to two seconds through waitForProcess, and reads all the
 * output. It returns that output only for exit codes 0 or 1. parseRttMillis and parseReplyAddress
 * then read that text, and no state is kept between calls.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

object Ping {
    @Throws(InterruptedException::class)
    private fun waitForProcess(process: Process, timeout: Long, timeUnit: TimeUnit): Boolean {
        val startNanos = System.nanoTime()
        var remainingNanos = timeUnit.toNanos(timeout)
        while (true) {
            try {
                process.exitValue()
                return true
            } catch (e: IllegalThreadStateException) {
                if (remainingNanos > 0) {
                    Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(remainingNanos) + 1, 100L))
                }
                remainingNanos = timeUnit.toNanos(timeout) - (System.nanoTime() - startNanos)
                if (remainingNanos <= 0) {
                    return false
                }
            }
        }
    }

    /**
     * Returns the second slash-separated field after "= " in the rtt line, or -1 if there is no
     * rtt line. For example, "rtt min/avg/max/mdev = 10.1/12.3/14.5/1.2 ms" gives 12.3. A
     * malformed number throws NumberFormatException.
     */
    fun parseRttMillis(output: String): Float {
        if (output.contains("rtt")) {
            val timeString = output.substring(output.indexOf("rtt"))
            var result = timeString.substring(timeString.indexOf("=") + 2)
            result = result.split("/")[1]
            return java.lang.Float.parseFloat(result)
        } else {
            return -1f
        }
    }

    /**
     * Takes the text before the first " icmp_seq" and returns what follows the last "from " or
     * "From ", dropping a trailing colon. For example, "64 bytes from host: icmp_seq=1" gives
     * "host". Returns null if neither word appears.
     */
    fun parseReplyAddress(output: String): String? {
        try {
            val firstLine = output.split(" icmp_seq")[0]

            var ipIndex = firstLine.lastIndexOf("from ")

            if (ipIndex == -1) {
                ipIndex = firstLine.lastIndexOf("From ")
            }

            if (ipIndex != -1) {
                val adjust = if (firstLine.last() == ':') -1 else 0

                return firstLine.substring(ipIndex + 5, firstLine.length + adjust)
            }
        } catch (ex: Exception) {
        }

        return null
    }

    /**
     * Sends one echo request. -1 leaves the packet size or timeOut unset, and timeOut is passed as
     * -W. Returns the output on exit 0 or 1; otherwise it returns an empty string.
     */
    fun ping(ip: String, ipVer: Int = 4, packetSize: Int = -1, timeOut: Int = -1): String {
        try {
            val runtime = Runtime.getRuntime()
            val ipTool = if (ipVer == 4) "ping" else "ping6"
            val psParam = if (packetSize != -1) " -s " + packetSize else ""
            // For example, ping("host", 6, 56, 2) runs "/system/bin/ping6 -c 1 -s 56 -W 2 host".
            val process = runtime.exec("/system/bin/" + ipTool + " -c 1" + (if (timeOut != -1) psParam + " -W " + timeOut else psParam) + " " + ip)
            val reader = BufferedReader(InputStreamReader(process.inputStream))

            try {
                waitForProcess(process, 2000, TimeUnit.MILLISECONDS)
            } catch (ie: InterruptedException) {
                try {
                    process.destroy()
                } catch (e: Exception) {
                }

                return ""
            }

            // readLines blocks until the process closes its output stream.
            val result = reader.readLines().joinToString("\n")

            try {
                process.destroy()
            } catch (e: Exception) {
            }

            // If the process has not exited yet, exitValue throws, the code becomes -1 and the
            // result is an empty string.
            val exitCode = try {
                process.exitValue()
            } catch (e: Exception) {
                -1
            }

            if (exitCode == 0 || exitCode == 1) {
                return result
            } else {
                return ""
            }
        } catch (e: IOException) {
            Log.e(NetworkDiagnostics.TAG, "Ping IO Exception:" + e)
            return ""
        }
    }
}
