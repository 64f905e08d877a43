/*
 * Checks that library extraction reads the zip at the app's source path and takes the entry of the
 * first ABI in the given list that the archive holds. It writes that entry's bytes to the target
 * file and makes the file executable. A name that no listed ABI holds raises
 * IllegalArgumentException. The test builds a two-entry zip in the cache directory first.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class LibraryExtractorTest {
    @Test
    fun extractsTheLibraryOfTheFirstAbiTheApkHolds() {
        val context = RuntimeEnvironment.getApplication()
        val apk = File(context.cacheDir, "app.apk")
        ZipOutputStream(FileOutputStream(apk)).use { zip ->
            zip.putNextEntry(ZipEntry("lib/x86_64/libovpn.so"))
            zip.write(byteArrayOf(1, 2, 3))
            zip.putNextEntry(ZipEntry("lib/arm64-v8a/libovpn.so"))
            zip.write(byteArrayOf(4, 5))
        }
        val info = context.applicationInfo
        // sourceDir is a public field of ApplicationInfo; setting it by reflection makes
        // extraction read the zip built above instead of an APK.
        info.javaClass.getField("sourceDir").set(info, apk.path)
        val target = File(context.filesDir, "libovpn.so")

        // mips has no entry, and arm64-v8a wins over x86_64 because it comes first in the list,
        // although x86_64 is first in the zip, so the expected bytes are 4 and 5.
        LibraryExtractor.extractLibrary(context, arrayOf("mips", "arm64-v8a", "x86_64"), "libovpn.so", target)

        assertArrayEquals(byteArrayOf(4, 5), target.readBytes())
        assertTrue(target.canExecute())
        val missing = runCatching {
            LibraryExtractor.extractLibrary(context, arrayOf("x86_64"), "libnone.so", File(context.filesDir, "x"))
        }.exceptionOrNull()
        assertTrue(missing is IllegalArgumentException)
    }
}
