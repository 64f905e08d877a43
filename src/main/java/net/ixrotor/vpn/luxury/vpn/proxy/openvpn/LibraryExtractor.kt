package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.content.Context
import android.os.Build
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Extracts native libraries from the APK and its splits.
 */
object LibraryExtractor {


    /**
     * Number of tries used for opening each APK, looking up entries and copying the file.
     */
    private var maxAttempts = 5

    private var bufferSize = 4096

    /**
     * Interfaces with a ZipEntry and its ZipFile.
     */
    private class LibraryEntry internal constructor(internal val zipFile: ZipFile?, internal val zipEntry: ZipEntry)

    /**
     * Returns a list of all paths to the APK file and all the splits.
     *
     * @param context application context
     * @return paths to the APK file and all the splits
     */
    private fun getApkPaths(context: Context): Array<String?> {
        val applicationInfo = context.applicationInfo
        if (Build.VERSION.SDK_INT >= 21) {
            val splitSourceDirs = applicationInfo.splitSourceDirs
            if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) {
                // For example, two splits give a three-element array: the base APK at index 0,
                // then the splits in their original order.
                val apks = arrayOfNulls<String>(splitSourceDirs.size + 1)
                apks[0] = applicationInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, apks, 1, splitSourceDirs.size)
                return apks
            }
        }
        return arrayOf(applicationInfo.sourceDir)
    }

    /**
     * Tries to find a shared library from the APK and splits.
     *
     * @param context        application context
     * @param supportedABIS  supported ABIs
     * @param libraryPathABI name of the library
     * @return LibraryEntry if one is found, or null if not found
     */
    private fun findLibraryEntry(context: Context,
                                 supportedABIS: Array<String>,
                                 libraryPathABI: String)
        : LibraryEntry? {
        val sb = StringBuilder()
        var zipFile: ZipFile? = null
        // Find the ZipEntry for the library
        for (apk in getApkPaths(context)) {
            if (apk == null) {
                continue
            }
            // Open failures are swallowed and retried up to maxAttempts times.
            for (i in 0 until maxAttempts) {
                try {
                    zipFile = ZipFile(File(apk), ZipFile.OPEN_READ)
                    break
                } catch (ignored: IOException) {
                }

            }
            if (zipFile != null) {
                for (i in 0 until maxAttempts) {
                    // ABIs are tried in the given order, so the first ABI that has the library
                    // wins, e.g. lib/arm64-v8a/libfoo.so.
                    for (supportedABI in supportedABIS) {
                        sb.append("lib").append(File.separatorChar).append(supportedABI).append(
                            File.separatorChar).append(libraryPathABI)
                        val zipEntry = zipFile.getEntry(sb.toString())
                        if (zipEntry != null) {
                            // We've found the library we want, so return the
                            // opened ZipFile and the found entry
                            return LibraryEntry(zipFile, zipEntry)
                        }
                        // reset the stringbuilder to try again
                        sb.setLength(0)
                    }
                }
                // couldn't find the library in this APK

                // close the Zip file and continue to the next one.
                try {
                    zipFile.close()
                } catch (ignored: IOException) {
                }

            }
        }// Loop through our APKs

        // A null result makes extractLibrary throw IllegalArgumentException.
        return null
    }

    /**
     * Extracts a native library into a file.
     *
     * @param context           application context
     * @param abis              supported ABIs
     * @param mappedLibraryName name of the library
     * @param destination       library destination
     */
    fun extractLibrary(context: Context,
                       abis: Array<String>,
                       mappedLibraryName: String,
                       destination: File) {
        var entry: LibraryEntry? = null
        try {
            entry = findLibraryEntry(context, abis, mappedLibraryName)
            if (entry != null) {
                // An attempt that fails, or that leaves a file whose length differs from the bytes
                // copied, is retried. After maxAttempts failures the method returns without
                // throwing.
                for (i in 0 until maxAttempts) {

                    var inputStream: InputStream? = null
                    var output: FileOutputStream? = null
                    try {
                        // Create the file if it doesn't already exist
                        if (!destination.exists() && !destination.createNewFile()) {
                            continue
                        }
                        val zipFile = entry.zipFile!!
                        inputStream = zipFile.getInputStream(entry.zipEntry)
                        output = FileOutputStream(destination)
                        val bytesCopied = copyStream(inputStream!!, output)
                        // Forces the data to disk before the length check compares it with the
                        // bytes copied.
                        output.fd.sync()
                        if (bytesCopied != destination.length()) {
                            continue
                        }
                    } catch (ignored: IOException) {
                        continue
                    } finally {
                        closeQuietly(inputStream)
                        closeQuietly(output)
                    }
                    // Readable and executable by everyone, but writable only by the owner.
                    destination.setReadable(true, false)
                    destination.setExecutable(true, false)
                    destination.setWritable(true)
                    break
                }
            } else {
                throw IllegalArgumentException("not found: $mappedLibraryName")
            }
        } finally {
            try {
                // Closed on every path, including when the library is not found.
                entry?.zipFile?.close()
            } catch (ignored: IOException) {
            }

        }
    }

    /**
     * Copy one stream to another.
     *
     * @param from Stream to copy from
     * @param to   Stream to copy to
     * @return total number of bytes copied
     * @throws IOException thrown from the streams if an I/O error occurs
     */
    @Throws(IOException::class)
    private fun copyStream(from: InputStream, to: OutputStream): Long {

        // Reads in chunks of bufferSize bytes. The total is a Long, so files over 2 GB do not
        // overflow it.
        val inputBuffer = ByteArray(bufferSize)
        var numBytes: Int
        var totalBytes: Long = 0
        // read data from the input stream until there is no more data
        numBytes = from.read(inputBuffer)
        while (numBytes != -1) {
            // output the data read from the input to the output stream
            to.write(inputBuffer, 0, numBytes)
            totalBytes += numBytes.toLong()
            numBytes = from.read(inputBuffer)
        }

        // flush the output stream
        to.flush()

        return totalBytes
    }

    /**
     * Quietly (no exceptions) close a Closeable.
     *
     * @param closeable Closeable to close
     */
    private fun closeQuietly(closeable: Closeable?) {
        // Close errors are discarded, and a null argument does nothing.
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignored: IOException) {
            }

        }
    }

}
