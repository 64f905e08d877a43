// Stands in for the openvpn core's JNI helpers (the native library cannot load here): the ABI
// name, closing a descriptor and the IPv4 interfaces, computed on the JVM.
package de.blinkt.openvpn.core

import android.util.Log
import java.io.FileDescriptor
import java.io.FileInputStream
import java.net.Inet4Address
import java.net.NetworkInterface

class NativeUtils {
    companion object {
        /** This machine's Android ABI name. */
        fun getJNIAPI(): String = when (val arch = System.getProperty("os.arch") ?: "") {
            "amd64", "x86_64" -> "x86_64"
            "aarch64", "arm64" -> "arm64-v8a"
            "arm" -> "armeabi-v7a"
            "x86", "i386", "i686" -> "x86"
            else -> arch
        }

        /**
         * Closes a raw descriptor number. The number is put into a FileDescriptor through
         * setInt$ (Android) or its private fd field (a JVM that opens java.io to this code,
         * --add-opens java.base/java.io=ALL-UNNAMED); where neither is allowed nothing is closed
         * and a warning is logged. Never throws.
         */
        fun jniclose(fd: Int) {
            try {
                val descriptor = FileDescriptor()
                try {
                    FileDescriptor::class.java.getDeclaredMethod("setInt\$", Int::class.javaPrimitiveType).invoke(descriptor, fd)
                } catch (e: NoSuchMethodException) {
                    val field = FileDescriptor::class.java.getDeclaredField("fd")
                    field.isAccessible = true
                    field.setInt(descriptor, fd)
                }
                FileInputStream(descriptor).close()
            } catch (e: Throwable) {
                Log.w("NativeUtils", "could not close fd $fd: $e")
            }
        }

        /** Flat triples of interface name, IPv4 address and dotted netmask. */
        fun getIfconfig(): Array<String?> {
            val result = ArrayList<String?>()
            for (nif in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
                for (address in nif.interfaceAddresses) {
                    val ip = address.address as? Inet4Address ?: continue
                    val prefix = address.networkPrefixLength.toInt()
                    val mask = if (prefix == 0) 0L else (0xffffffffL shl (32 - prefix)) and 0xffffffffL
                    result.add(nif.name)
                    result.add(ip.hostAddress)
                    result.add((3 downTo 0).joinToString(".") { ((mask shr (8 * it)) and 0xff).toString() })
                }
            }
            return result.toTypedArray()
        }

        /** Whether the native library failed to load: the stand-in needs none, so false. */
        fun hasLinkingError(): Boolean = false
    }
}
