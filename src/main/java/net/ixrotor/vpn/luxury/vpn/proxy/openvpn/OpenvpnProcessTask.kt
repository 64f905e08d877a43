/*
 * Starts the openvpn executable with the given arguments, publishes the process under the service
 * lock, and waits until the management socket file appears or the process exits. If the socket
 * appears first, it starts the management listener thread. It then logs every output line until
 * the stream closes and logs the exit code. Whatever happens, the process is destroyed and the
 * connection monitor is stopped.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Body of the openvpn thread that startOpenvpn starts: runs the openvpn executable for one session
 * and starts the management listener once openvpn listens on its socket.
 */
internal class OpenvpnProcessTask(
        private val argv: List<String>,
        val service: AndroidOpenvpnService,
        private val configName: String
) : Runnable {

    override fun run() {
        // Stays null if the start throws, so finally then has no process to destroy.
        var process: Process? = null
        try {
            // The socket path is the one written into the config's "management <path> unix" line.
            val config = File(service.cacheDir.absolutePath + "/configs/" + configName)
            // first throws NoSuchElementException when the config has no management line, and the
            // generic catch below logs it.
            val socketFile = File(config.readLines().first { it.startsWith("management ") }
                    .removePrefix("management ").removeSuffix(" unix"))

            // A socket file left by an earlier run would end the wait below before openvpn listens.
            socketFile.delete()

            // stderr is merged into stdout, so the one reader below drains both.
            val started = ProcessBuilder(argv).redirectErrorStream(true).start()
            process = started
            synchronized(service.lock) {
                service.openvpnProcess = started
            }

            // Polls in 100 ms steps. A process that exits first never gets a listener.
            var exited = false
            while (!exited && !socketFile.exists()) {
                // Each round blocks up to 100 ms; the loop ends when the socket file exists or
                // waitForProcess reports that the process ended.
                exited = service.waitForProcess(started, 100, TimeUnit.MILLISECONDS)
            }

            if (!exited) {
                synchronized(service.lock) {
                    // The thread is created, stored in socketThread and started under the lock, so
                    // socketThread is set before the listener runs.
                    val listener = Thread(ManagementListenerRunnable(this))
                    service.socketThread = listener
                    listener.start()
                }
            }

            // Reading to the end keeps the output pipe from filling up and blocking openvpn.
            started.inputStream.bufferedReader().forEachLine { Log.i(service.tag, it) }

            // By now the output stream has closed, so waitFor returns the exit code.
            Log.i(service.tag, "openvpn exited with " + started.waitFor())
        } catch (ignored: InterruptedException) {
        } catch (e: Exception) {
            Log.e(service.tag, "openvpn process failed: " + e.toString())
        } finally {
            // However the process ended, the gate opens so shutdownConnection tears the session down.
            process?.destroy()
            service.stopConnectionMonitor()
        }
    }
}
