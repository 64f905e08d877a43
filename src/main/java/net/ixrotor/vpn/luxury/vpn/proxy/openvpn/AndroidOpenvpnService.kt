/*
 * Runs a native openvpn binary as a child process and drives it through its management socket,
 * turning the settings it pushes into an Android VPN tun interface. onStartCommand marks the
 * service Connecting, builds the status notification, registers receivers and starts a ConnectTask
 * thread. writeConfigFiles writes the config and auth files under the cache directory,
 * startOpenvpn launches the binary on its own thread, and runManagementListener reads the socket
 * and passes each line to handleManagementLine. NEED-OK requests fill the pending address, route
 * and DNS fields, which openTunInterface turns into the tun device and then clears before the
 * descriptor goes back over the socket. Shared connection state is guarded by lock, and stopVpn
 * tears everything down in a fixed order.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.openvpn

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.system.OsConstants
import android.text.TextUtils
import android.util.Log

import com.seldemex.firebase.analytics.FirebaseAnalytics

import de.blinkt.openvpn.core.NativeUtils

import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Inet6Address
import java.net.InetAddress
import java.util.LinkedList
import java.util.Vector
import java.util.concurrent.TimeUnit

import net.ixrotor.vpn.luxury.vpn.proxy.ByteFormatter
import net.ixrotor.vpn.luxury.vpn.proxy.Constants
import net.ixrotor.vpn.luxury.vpn.proxy.DeviceIdHelper
import net.ixrotor.vpn.luxury.vpn.proxy.MainActivity
import net.ixrotor.vpn.luxury.vpn.proxy.R
import net.ixrotor.vpn.luxury.vpn.proxy.RateManager
import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.RouteTable.Route

/**
 * Each new instance stores itself in the companion's instance field from its init block, so the
 * latest created service is the one reachable from outside.
 */
class AndroidOpenvpnService : VpnService() {

    /**
     * Changed only through setState, which also notifies stateListener. onStartCommand sets
     * Connecting, a CONNECTED,SUCCESS state line sets Connected, and stopVpn moves through
     * Disconnecting to Disconnected.
     */
    enum class State {
        Connecting,
        Connected,
        Disconnecting,
        Disconnected
    }

    private val logTag = AndroidOpenvpnService::class.java.simpleName

    /**
     * Action of the broadcast sent by the notification's Hide button; hideReceiver reacts only to
     * this action.
     */
    private val hideAction = "HIDE_NOTIFICATION"
    private val disconnectAction = "DISCONNECT_NOTIFICATION"
    /**
     * Default notification channel; a forced foreground start uses a separate low-importance
     * channel instead.
     */
    private val channelId = "connection"

    /**
     * Set when a CONNECTED,SUCCESS state arrives; zero means no connected session, so stopVpn adds
     * elapsed time to RateManager only when it is positive.
     */
    private var connectTime: Long = 0
    /**
     * Set when a connect request starts, and reset to zero by stopVpn.
     */
    private var startTime: Long = 0
    /**
     * Keeps "auto" unless the start intent carries a non-empty country extra.
     */
    private var countryCode: String = "auto"


    /**
     * Pending tun settings from here to dnsServers6 are filled by NEED-OK requests and consumed,
     * then cleared, by openTunInterface, so each tun is built only from what was pushed since the
     * last one.
     */
    private var localAddress: CidrAddress? = null
    private var ipv6Address: String? = null
    private var searchDomain: String? = null
    private val ipv4Routes = RouteTable()
    private val ipv6Routes = RouteTable()
    /**
     * Starts at 1280 and is overwritten by both IFCONFIG and IFCONFIG6, so whichever arrives last
     * wins.
     */
    private var mtu: Int = 1280
    var dnsServers: Vector<String> = Vector()
    var dnsServers6: Vector<String> = Vector()

    /**
     * shutdownConnection blocks on await() until stopConnectionMonitor calls signal(), which
     * happens on revoke, on destroy and on an EXITING state line.
     */
    private val connectionMonitor: ThreadGate = ThreadGate(false)

    val profile: OpenVpnConfig?
        get() = _profile

    val tag: String
        get() = logTag

    private val handler = Handler()

    private var state: State = State.Disconnected

    /**
     * Descriptors received as ancillary data on the management socket, queued in arrival order;
     * each PROTECTFD request takes the oldest one.
     */
    var protectFds: LinkedList<FileDescriptor> = LinkedList<FileDescriptor>()

    private var _profile: OpenVpnConfig? = null
    /**
     * Monitor shared by stopVpn, stopProcesses, startOpenvpn, the receiver registration methods
     * and the socket writes in sendTunFd.
     */
    val lock: Any = Any()

    /**
     * Signature of the settings used for the most recent tun; getPersistTunAction compares the
     * current pending settings against it.
     */
    private var lastRouteConfig: String? = null

    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var listenerThread: Thread? = null
    private var location: Location? = null

    /**
     * Assigns the companion reference before onCreate runs.
     */
    init {
        instance = this
    }


    private var stateListener: StateListener? = null
    private var trafficListener: TrafficListener? = null


    /**
     * Second field of the last IFCONFIG request; addPushedRoute treats a gateway equal to it as a
     * VPN gateway.
     */
    private var ifconfigRemote: String? = null

    /**
     * Totals from the previous BYTECOUNT message. With totals of 5000 and then 8000 bytes
     * received, downloadSpeed becomes 3000, the bytes moved between two reports.
     */
    private var lastBytesIn: Long = 0
    private var lastBytesOut: Long = 0
    private var uploadSpeed: Long = 0
    private var downloadSpeed: Long = 0

    private var notificationManager: NotificationManagerCompat? = null
    private var notification: Notification? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationHidden: Boolean = false
    /**
     * 0 for the normal notification, 2 when started in the foreground on the boot channel;
     * clearNotification stops foreground mode only for 2.
     */
    private var notificationId = 0
    private var notificationMuted = false

    private var openvpnThread: Thread? = null
    var openvpnProcess: Process? = null

    // Replaced in onCreate() by the socket path inside the cache directory
    private var managementSocketPath: String = "mgmt.sock"
    /**
     * Interrupted by stopVpn and stopProcesses; stopVpn also clears it.
     */
    var socketThread: Thread? = null
    private var managementSocket: LocalSocket? = null

    private var deviceStateReceiver: DeviceStateReceiver? = null

    // Management interface lines end with "\n" or "\r\n"
    private val lineSeparator = Regex("\\r?\\n")

    /**
     * The asset name depends on NativeUtils.getJNIAPI(). On first use the asset is copied into
     * filesDir, and if the file is not executable it is made executable and readable for all
     * users. Every read of this property repeats these checks.
     */
    private val binaryPath: String
        get() {
            val binaryName = "pie_openvpn." + NativeUtils.getJNIAPI()

            val binaryFile = File(filesDir.absolutePath, binaryName)

            if (!binaryFile.exists()) {
                this.copyStream(assets.open(binaryName), binaryFile)
            }

            if (!binaryFile.canExecute()) {
                binaryFile.setExecutable(true, false)
                binaryFile.setReadable(true, false)
                binaryFile.setWritable(true)
            }

            return binaryFile.absolutePath
        }

    /**
     * Posts nothing while the user has hidden the notification. Needs notificationBuilder and
     * notificationManager from onStartCommand; if they are null the !! operators throw.
     */
    private fun updateNotification() {

        if (!notificationHidden) {

            notification = notificationBuilder!!.build()
            notificationManager!!.notify(notificationId, notification)
        }
    }

    /**
     * Joins every pending tun setting into one string: address, IPv6 address, included routes,
     * excluded routes, both DNS lists, search domain and MTU. Two equal strings mean the device
     * would be built the same way. A null search domain is appended as the text "null" on both
     * sides of a comparison, so comparisons stay consistent.
     */
    private val configSignature: String
        get() {
            return StringBuilder("ip")
                    .append(localAddress?.toString() ?: "")
                    .append(ipv6Address ?: "")
                    .append(
                            "route" + TextUtils.join("|", ipv4Routes.getRoutes(true)) + TextUtils.join(
                                    "|",
                                    ipv6Routes.getRoutes(true)
                            )
                    )
                    .append(
                            "excl" + TextUtils.join("|", ipv4Routes.getRoutes(false)) + TextUtils.join(
                                    "|",
                                    ipv6Routes.getRoutes(false)
                            )
                    )
                    .append("dns" + TextUtils.join("|", dnsServers))
                    .append("dns6" + TextUtils.join("|", dnsServers6))
                    .append("domain" + searchDomain)
                    .append("mtu" + mtu)
                    .toString()

        }


    /**
     * Shuts the tunnel down in a fixed order. It asks openvpn to exit with SIGINT, interrupts the
     * listener, closes the socket, waits for the process, then interrupts the worker thread and
     * destroys the process. Finally it clears all references, marks the state Disconnected and
     * stops the service.
     */
    fun stopVpn() {
        mFirebaseAnalytics?.logEvent("disconnect", Bundle())

        synchronized(lock) {

            // A second call that arrives while a shutdown is already in progress returns here. A
            // call made after the state has reached Disconnected runs the whole sequence again.
            if (state == State.Disconnecting) return

            setState(State.Disconnecting)


        }

        // Adds the elapsed connected time before connectTime is cleared. Without this check a
        // session that never connected would report the current epoch time as its duration.
        if (connectTime > 0) {
            RateManager.addConnectedTime(
                applicationContext,
                System.currentTimeMillis() - connectTime
            )
        }
        connectTime = 0


        clearNotification()

        synchronized(lock) {


            // Actually stop the thread
            if (managementSocket != null) {
                try {
                    val out = managementSocket!!.outputStream
                    // Sends SIGINT through the management interface so openvpn can exit on its own
                    // before the process is destroyed.
                    out.write("signal SIGINT\n".toByteArray())
                    out.flush()
                } catch (ignored: Exception) {
                }

            }
            if (socketThread != null) {
                try {
                    socketThread!!.interrupt()
                } catch (ignored: Exception) {
                }

            }
            if (managementSocket != null) {
                try {
                    managementSocket!!.close()
                } catch (ignored: Exception) {
                }

            }
            if (openvpnProcess != null) {
                try {
                    // Gives the process up to 2500 ms to exit after SIGINT. Any failure other than
                    // an interrupt is replaced by a fixed 500 ms sleep.
                    waitForProcess(openvpnProcess!!, 2500, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                } catch (ignored: Exception) {
                    Thread.sleep(500)
                }

            }

            // Force destroying the openvpn Thread

            if (openvpnThread != null) {
                try {
                    openvpnThread!!.interrupt()
                } catch (ignored: Exception) {
                }

            }
            if (openvpnProcess != null) {
                try {
                    // Kills the process if it is still running after the wait.
                    openvpnProcess!!.destroy()
                } catch (ignored: Exception) {
                }

            }
            // Clearing these references makes a later stopVpn or stopProcesses skip the steps that
            // use them.
            managementSocket = null
            socketThread = null
            openvpnProcess = null
            openvpnThread = null



            setState(State.Disconnected)
            connectTime = 0
            startTime = 0
        }

        try {
            stopSelf()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Setting the flag makes updateNotification stop posting; cancelAll then removes the
     * notifications this app has already posted.
     */
    fun hideNotification() {
        notificationHidden = true
        try {
            notificationManager?.cancelAll()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Fixes the management socket path inside the cache directory before any config is written,
     * because writeConfigFiles passes this same path to buildConfig.
     */
    override fun onCreate() {

        super.onCreate()


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)


        val cacheDir = applicationContext.cacheDir

        managementSocketPath = File(cacheDir, "mgmt.sock").absolutePath


        val filter = IntentFilter(hideAction)
        filter.addAction(disconnectAction)

        // hideReceiver stays registered for the whole service lifetime and is unregistered in
        // onDestroy.
        registerReceiver(hideReceiver, filter)

    }


    /**
     * Calls stopProcesses(false), which kills the thread and process without the 500 ms pause.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(hideReceiver)
        unregisterDeviceStateReceiver()

        stopConnectionMonitor()
        clearNotification()
        stopProcesses(false)


    }



    /**
     * Only signals the monitor; if shutdownConnection is waiting on it, that method then runs
     * stopVpn.
     */
    override fun onRevoke() {
        stopConnectionMonitor()
    }

    /**
     * Only CONNECT_VPN_ACTION starts a connection; any other intent, including a null one, returns
     * START_STICKY and does nothing else.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent?.action != "CONNECT_VPN_ACTION") return Service.START_STICKY

        // Removes any earlier timeout, so each connect attempt has exactly one TimeoutRunnable
        // pending, due 75 seconds later.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(TimeoutRunnable(this), 75000L)


        setState(State.Connecting)

        val callback = MainActivity.callback
        if (callback != null) {
            try {
                callback.onEvent()
            } catch (ignore: Exception) {
            }
        }

        // When set, the notification is shown even if the user has hidden it. It uses id 2 on a
        // low-importance channel, has no Hide action and puts the service in the foreground.
        val forceShowNotification = intent.getBooleanExtra("force_show_notification_oreo", false)

        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)


        notificationHidden = preferences.getBoolean("hide_notification", false)

        createNotificationChannel(channelId, "VPN Connection Infos")

        var channel = channelId

        if (forceShowNotification) {
            notificationHidden = false
            notificationId = 2;
            createNotificationChannel("connection_on_boot", "VPN Connection Infos On Boot", NotificationManager.IMPORTANCE_LOW)
            channel = "connection_on_boot"
        }

        val country = intent.getStringExtra("country")

        if (country != null && country != "") {
            countryCode = country
        }

        notificationManager = NotificationManagerCompat.from(this)

        //Build Basic Notification
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The request codes 0, 10, 20 and 1 keep these PendingIntents separate, so
        // FLAG_UPDATE_CURRENT does not merge them.
        val contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)



        val disconnectVPN =
            Intent(this, MainActivity::class.java)
        disconnectVPN.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        disconnectVPN.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // MainActivity receives the disconnect extra when the notification's Disconnect button is
        // pressed.
        disconnectVPN.putExtra("disconnect", 1)
        val disconnectPendingIntent =
            PendingIntent.getActivity(this, 10, disconnectVPN, PendingIntent.FLAG_UPDATE_CURRENT)
        val disconnectNotificationAction = NotificationCompat.Action(
            R.drawable.icon_cancel,
            "Disconnect",
            disconnectPendingIntent
        )


        val hideIntent = Intent()

        hideIntent.action = hideAction
        val hidePendingIntent =
            PendingIntent.getBroadcast(this, 20, hideIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val hideNotificationAction = NotificationCompat.Action(
            R.drawable.icon_hidden,
            "Hide", hidePendingIntent
        )

        notificationBuilder = NotificationCompat.Builder(this, channel)
            .setContentTitle(getString(R.string.app_name_id) + ": Connecting...")
            .setSmallIcon(R.drawable.vpn_icon_1)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText("Connecting"))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true).setLocalOnly(true)

        if (!forceShowNotification) {

            notificationBuilder!!.addAction(hideNotificationAction)
        }


        notificationBuilder!!.addAction(disconnectNotificationAction)


        // A forced start must enter the foreground with the same id, 2, that clearNotification
        // checks. Otherwise the notification is only posted under id 0.
        if (forceShowNotification) {
            notification = notificationBuilder!!.build()
            startForeground(2, notification)
        } else
            updateNotification()


        // Runs only once per service instance, because the method skips registration when a
        // receiver already exists.
        registerDeviceStateReceiver()



        startTime = System.currentTimeMillis()


        // ConnectTask runs on its own thread. START_REDELIVER_INTENT makes the system resend this
        // connect intent if the process is killed.
        Thread(ConnectTask(this)).start()

        return Service.START_REDELIVER_INTENT
    }

    /**
     * Cancels id 0 and leaves foreground mode only when the service entered it with id 2.
     */
    fun clearNotification() {
        try {
            notificationManager?.cancel(0)
        } catch (ignored: Exception) {
        }

        try {
            if (notificationId == 2) {
                stopForeground(true)
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Connects to openvpn's management socket, a filesystem-namespace unix socket at
     * managementSocketPath, and blocks reading 4096-byte chunks until end of stream. Text left
     * after the last newline is carried into the next read, so a line split as ">STATE:1,CONN" and
     * "ECTED,SUCCESS\n" is handled once it is whole. A connect or read failure is logged, and the
     * method then returns.
     */
    fun runManagementListener() {
        var inputBufferBytes: Int
        var pendingInput = ""

        try {
            synchronized(lock) {
                managementSocket = LocalSocket()
                managementSocket?.connect(
                    LocalSocketAddress(
                        managementSocketPath,
                        LocalSocketAddress.Namespace.FILESYSTEM
                    )
                )

            }
            // The local copy keeps reads off the field, which stopVpn sets to null while tearing
            // down.
            val listenSocket = managementSocket!!


            if (listenSocket.isConnected) {

                val instream = listenSocket.inputStream
                val outstream = listenSocket.outputStream
                val inputBuffer = ByteArray(4096)


                while (instream.read(inputBuffer).also { inputBufferBytes = it } != -1) {
                    try {
                        // Descriptors that openvpn attaches to a message are queued before the
                        // text of that chunk is processed, so a PROTECTFD line in the same chunk
                        // finds its descriptor.
                        protectFds.addAll(listenSocket.ancillaryFileDescriptors)
                    } catch (ignored: Exception) {
                    }

                    pendingInput += String(inputBuffer, 0, inputBufferBytes)
                    pendingInput = processManagementInput(pendingInput, outstream, listenSocket)
                }

            } else {

                throw IOException("cant connect to management socket")
            }

        } catch (ignored: InterruptedException) {
        } catch (e: Exception) {

            Log.e(logTag, "Exception in management iface listener: " + e.toString())
        }


    }

    /**
     * Blocks until the monitor is signalled, resets it so a later call waits again, then stops the
     * VPN. Any exception, including an interrupt, skips stopVpn.
     */
    fun shutdownConnection() {
        try {
            connectionMonitor.await()
            connectionMonitor.reset()
            stopVpn()
        } catch (ignored: Exception) {

        }
    }

    fun startWorkerThread() {
        Thread(ErrorReportRunnable(this)).start()
    }


    /**
     * Builds the tun device from the pending settings. It returns null when no IPv4 or IPv6
     * address was pushed, when an address is rejected, or when establish fails. The pending
     * settings are cleared right before establish, so a failed attempt cannot be retried with the
     * same data.
     */
    fun openTunInterface(): ParcelFileDescriptor? {


        val builder = Builder()

        if (Build.VERSION.SDK_INT >= 21) {
            allowFamilies(builder)
        }

        if (localAddress == null && ipv6Address == null) {
            return null
        }

        if (localAddress != null) {
            // Adds excluded routes for the device's other local networks before the routes are
            // read below.
            excludeLocalInterfaces()

            try {
                builder.addAddress(localAddress!!.getIp(), localAddress!!.getPrefixLength())
            } catch (e: IllegalArgumentException) {
                return null
            }

        }

        if (Build.VERSION.SDK_INT >= 21) {
            val sp = PreferenceManager.getDefaultSharedPreferences(this)
            // In "include" mode only the listed apps use the VPN. In "exclude" mode, and in every
            // other case, this app's package and one other fixed package bypass it, and exclude
            // mode also bypasses the listed apps.
            val mode = sp.getString("split_tunnel_mode", "all")
            if (mode != null) {
                when (mode) {
                    "include" -> {
                        val includes = sp.getStringSet("split_tunnel_apps", setOf()) ?: setOf()
                        for (pn in includes) {
                            builder.addAllowedApplication(pn)
                        }
                    }
                    "exclude" -> {
                        val excludes = sp.getStringSet("split_tunnel_apps", setOf()) ?: setOf()
                        builder.addDisallowedApplication("net.ixrotor.vpn.luxury.vpn.proxy")
                        builder.addDisallowedApplication("com.seldemex.android.gms")
                        for (pn in excludes) {
                            builder.addDisallowedApplication(pn)
                        }

                    }
                    else -> {
                        builder.addDisallowedApplication("net.ixrotor.vpn.luxury.vpn.proxy")
                        builder.addDisallowedApplication("com.seldemex.android.gms")
                    }
                }
            } else {
                builder.addDisallowedApplication("net.ixrotor.vpn.luxury.vpn.proxy")
                builder.addDisallowedApplication("com.seldemex.android.gms")
            }
        }

        if (Build.VERSION.SDK_INT >= 22) {
            // Passing null makes the VPN follow the system's default network instead of a fixed
            // one.
            builder.setUnderlyingNetworks(null)
        }

        if (ipv6Address != null) {
            // The pushed IPv6 address has the form address/prefix.
            val ipv6parts = ipv6Address!!.split("/")

            try {
                builder.addAddress(ipv6parts[0], Integer.parseInt(ipv6parts[1]))
            } catch (e: IllegalArgumentException) {
                return null
            }

        }

        for (dns in dnsServers) {
            try {
                builder.addDnsServer(dns)
            } catch (e: IllegalArgumentException) {

            }

        }


        for (dns in dnsServers6) {
            try {
                builder.addDnsServer(dns)
            } catch (e: IllegalArgumentException) {

            }

        }
        // Fallback resolvers are used only when no IPv4 DNS server was pushed; pushed IPv6 servers
        // alone do not prevent them.
        if (dnsServers.size == 0) {
            val servers = Constants.dnsServers
            for (server in servers) {
                try {
                    builder.addDnsServer(server)
                } catch (e: IllegalArgumentException) {
                }

            }

        }

        val releaseVersion = Build.VERSION.RELEASE

        // Unpatched 4.4 releases get an MTU of at least 1280
        if (Build.VERSION.SDK_INT == 19
                && !releaseVersion.startsWith("4.4.3")
                && !releaseVersion.startsWith("4.4.4")
                && !releaseVersion.startsWith("4.4.5")
                && !releaseVersion.startsWith("4.4.6")
                && mtu < 1280
        ) {
            builder.setMtu(1280)
        } else {
            builder.setMtu(mtu)
        }

        val fullRoutes = ipv4Routes.getAllRoutes()
        val fullRoutes6 = ipv6Routes.getAllRoutes()

        // For the device brand checked here, a /32 route to the first DNS server is added unless
        // an included route already covers it. This keeps DNS queries inside the tunnel.
        if ("samsung" == Build.BRAND && Build.VERSION.SDK_INT >= 21 && dnsServers.size >= 1) {
            try {
                val primaryDNS = CidrAddress(dnsServers[0], 32)
                val primaryDNSRoute = Route(primaryDNS, true)
                var needsRoute = true

                for (r in fullRoutes) {
                    if (r.includes(primaryDNSRoute)) {
                        needsRoute = false
                        break
                    }
                }

                if (needsRoute) {
                    fullRoutes.add(primaryDNSRoute)
                }

            } catch (e: Exception) {
                Log.w(logTag, "Couldn't parse VPN Server List")
            }

        }

        // Routes inside the multicast range 224.0.0.0/3 are not added
        val multicastRange = Route(CidrAddress("224.0.0.0", 3), true)

        for (r in fullRoutes) {

            try {
                if (!multicastRange.includes(r)) {
                    builder.addRoute(r.getAddress(), r.getPrefix())
                }
            } catch (ae: IllegalArgumentException) {
            }

        }

        // IPv6 routes that the builder rejects are skipped one by one instead of failing the whole
        // interface.
        for (r in fullRoutes6) {
            try {
                builder.addRoute(r.getAddressV6(), r.getPrefix())
            } catch (ae: IllegalArgumentException) {
            }

        }

        searchDomain?.let { builder.addSearchDomain(it) }


        builder.setSession(getString(R.string.app_name_id))
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.putExtra("source", "android_configure_intent")
        builder.setConfigureIntent(PendingIntent.getActivity(this, 1, intent, 0))

        // The signature is taken before the fields are cleared, so a later PERSIST_TUN_ACTION
        // request compares against the settings of this device.
        lastRouteConfig = configSignature
        dnsServers.clear()
        dnsServers6.clear()
        ipv4Routes.clear()
        ipv6Routes.clear()
        localAddress = null
        ipv6Address = null
        searchDomain = null

        try {
            // A null result is turned into an exception so it goes through the same logging as
            // other failures and the method returns null.
            return builder.establish() ?: throw NullPointerException("VPNServiceBuilder.establish() returned null")

        } catch (e: Exception) {
            Log.e(logTag, "error establishing vpn connection" + e.toString())
        }

        return null

    }

    /**
     * Registers at most one receiver, for connectivity changes and screen on/off. onNetworkChanged
     * is called once with true before registration.
     */
    fun registerDeviceStateReceiver() {

        synchronized(lock) {
            if (deviceStateReceiver == null) {
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                filter.addAction(Intent.ACTION_SCREEN_OFF)
                filter.addAction(Intent.ACTION_SCREEN_ON)

                deviceStateReceiver = DeviceStateReceiver(this)
                deviceStateReceiver!!.onNetworkChanged(this, true)
                registerReceiver(deviceStateReceiver, filter)
            }


        }

    }

    /**
     * The field is set to null even when no receiver was registered. Exceptions from unregistering
     * are ignored.
     */
    fun unregisterDeviceStateReceiver() {
        synchronized(lock) {
            try {
                if (deviceStateReceiver != null) {
                    unregisterReceiver(deviceStateReceiver)
                }
                deviceStateReceiver = null
            } catch (ignored: Exception) {

            }

        }
    }

    /**
     * Does nothing when no management socket is open; write failures are swallowed.
     */
    fun sendHoldCommands() {
        try {
            val out = managementSocket?.outputStream ?: return
            sendInitialCommands(out)
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Needs a profile set through setConfig, otherwise the !! operator throws. It writes
     * configs/default.conf and configs/auth.conf under the cache directory, deleting old copies
     * first, so every start uses freshly generated files. The config text receives the canonical
     * auth file path and the management socket path.
     */
    fun writeConfigFiles()  {
        val context = this.applicationContext

        val cacheDir = context.cacheDir
        val configPath = File(cacheDir, "configs")

        val openvpnConfig = this.profile!!

        if (!configPath.exists()) configPath.mkdir()

        var authConfigFile = File(configPath, "auth.conf")
        val path = authConfigFile.canonicalFile.toString()


        val configString = openvpnConfig.buildConfig(path, this.managementSocketPath)

        val deviceId = DeviceIdHelper.getDeviceId(context)

        // The auth file has two lines, a name derived from the device id and a hashed device id.
        val auth = "justvpn_" + deviceId +
                "\n" + DeviceIdHelper.getHashedDeviceId(context)

        var configFile = File(configPath, "default.conf")

        if (configFile.exists()) {
            configFile.delete()
            configFile = File(configPath, "default.conf")
        }

        if (!configFile.exists()) {
            val fileWriter = FileWriter(configFile)
            fileWriter.append(configString)
            fileWriter.flush()
            fileWriter.close()
        }


        if (authConfigFile.exists()) {
            authConfigFile.delete()
            authConfigFile = File(configPath, "auth.conf")
        }

        if (!authConfigFile.exists()) {
            val fileWriter = FileWriter(authConfigFile)
            fileWriter.append(auth)
            fileWriter.flush()
            fileWriter.close()
        }
    }


    /**
     * The config name is resolved under cacheDir/configs, so it must match a file written by
     * writeConfigFiles.
     */
    fun startOpenvpn(configName: String )  {

        synchronized(lock) {

            val cmd = arrayOf(binaryPath, "--config", cacheDir.absolutePath + "/configs/" + configName)
            openvpnThread = Thread(OpenvpnProcessTask(cmd.toList(), this, configName))

            openvpnThread!!.start()
        }
    }

    /**
     * Copies in 4096-byte blocks until read returns zero or less. The output is closed in the
     * inner finally and the input in the outer one, so both close even when a copy fails.
     */
    @Throws(IOException::class)
    fun copyStream(src: InputStream, dst: File) {

        try {
            val out = FileOutputStream(dst)
            try {
                // Transfer bytes from in to out
                val buf = ByteArray(4096)
                var len: Int
                do {
                    len = src.read(buf)
                    if (len <= 0) break
                    out.write(buf, 0, len)
                } while (true)
            } finally {
                out.close()
            }
        } finally {
            src.close()
        }

    }


    /**
     * Consumes complete lines one at a time and returns the unfinished tail. For "a\nb\nc" it
     * handles "a" and "b" and returns "c". A trailing "\r" before the newline is removed by the
     * separator pattern.
     */
    fun processManagementInput(input: String, out: OutputStream, socket: LocalSocket): String {
        var pendingInput = input

        // If we find a '\n' in pending input
        while (pendingInput.contains("\n")) {
            val managementCommand = lineSeparator.split(pendingInput, 2).toTypedArray()
            handleManagementLine(managementCommand[0], out, socket)

            if (managementCommand.size == 1) // No second part, newline was at end
                pendingInput = ""
            else
                pendingInput = managementCommand[1]

        }
        return pendingInput
    }

    /**
     * Reads the integer descriptor through the hidden getInt$ method and calls protect() so this
     * socket's traffic bypasses the VPN. It then closes this process's copy of the descriptor.
     */
    private fun protectFd(fd: FileDescriptor) {

        try {
            val getInt = FileDescriptor::class.java.getDeclaredMethod("getInt$")
            val fdInt = getInt.invoke(fd) as Int

            if (!protect(fdInt))
                Log.e(logTag, "Could not protect VPN socket")

            NativeUtils.jniclose(fdInt)

        } catch (e: Exception) {
            Log.e(logTag, "Could not protect VPN socket" + e.toString())
        }

    }

    /**
     * allowFamily keeps traffic of a family unblocked even when the VPN has no address, route or
     * DNS server of that family. IPv4 is always allowed, IPv6 only when an IPv6 address was
     * pushed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun allowFamilies(builder: Builder) {


        builder.allowFamily(OsConstants.AF_INET)

        if (ipv6Address != null) {
            builder.allowFamily(OsConstants.AF_INET6)
        }
    }

    /**
     * Builds the tun and passes its descriptor to openvpn. The raw int is wrapped in a
     * FileDescriptor through the hidden setInt$ method and attached as ancillary data to the
     * "needok 'OPENTUN' ok" reply. The attachment is cleared afterwards so later writes carry no
     * descriptor, and the local ParcelFileDescriptor is closed. A false result makes handleNeedOk
     * answer cancel.
     */
    private fun sendTunFd(out: OutputStream, socket: LocalSocket): Boolean {
        var pfd: ParcelFileDescriptor? = null
        try {
            pfd = openTunInterface()

        } catch (e: Exception) {
            Log.e(logTag, "error opening Android VPNService tun dev :" + e.toString())
        }


        if (pfd == null)
            return false


        val fdval = pfd.fd


        try {
            val setInt = FileDescriptor::class.java.getDeclaredMethod("setInt$", Integer.TYPE)
            val fdtosend = FileDescriptor()

            setInt.invoke(fdtosend, fdval)
            synchronized(lock) {

                socket.setFileDescriptorsForSend(arrayOf(fdtosend))

                val cmd = "needok '" + "OPENTUN" + "' " + "ok" + "\n"
                out.write(cmd.toByteArray(charset = Charsets.UTF_8))
                out.flush()


                socket.setFileDescriptorsForSend(null)
                pfd.close()
            }
        } catch (e: Exception) {

            Log.e(logTag, "Couldnt send File Descriptor via Socket")
            pfd.close()
            return false
        }


        return true

    }

    /**
     * Registered in onCreate for both actions but acts only on the hide action.
     */
    private val hideReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == hideAction) {
                hideNotification()
            }
        }

    }

    /**
     * Tells openvpn the network changed; the samenetwork variant is sent when the caller passes
     * sameAddr true. Does nothing without a socket.
     */
    fun sendNetworkChange(sameAddr: Boolean = false) {
        try {
            val outstream = managementSocket?.outputStream ?: return
            if (sameAddr) {
                outstream.write("network-change samenetwork\n".toByteArray())
            } else {
                outstream.write("network-change\n".toByteArray())
            }
            outstream.flush()
        } catch (e: Exception) {
            Log.e(logTag, "Couldnt handle network change: " + e.toString())
        }
    }
    /**
     * Device names starting with "tun", plus the literal "(null)" and "vpnservice-tun", count as
     * the tunnel. For example "tun0" is true, "wlan0" is false, and null is false.
     */
    private fun isTunDevice(dev: String?) = dev != null && (dev.startsWith("tun") || "(null)" == dev || "vpnservice-tun" == dev)

    /**
     * Handles ">NAME:argument" messages by name, splitting at the first colon. For
     * ">BYTECOUNT:1200,3400" the command is BYTECOUNT and the argument is "1200,3400". SUCCESS
     * replies are ignored, and a PROTECTFD line protects the oldest queued descriptor.
     */
    private fun handleManagementLine(cmd: String, out: OutputStream, socket: LocalSocket) {

        if (cmd.startsWith(">") && cmd.contains(":")) {

            val parts = cmd.split(":".toRegex(), 2).toTypedArray()
            val command = parts[0].substring(1, parts[0].length)
            val argument = parts[1]

            when (command) {

                "NEED-OK" -> handleNeedOk(argument, out, socket)

                "BYTECOUNT" -> {
                    val byteCounts = argument.split(",", limit = 2)

                    val bytesIn = java.lang.Long.parseLong(byteCounts[0])
                    val bytesOut = java.lang.Long.parseLong(byteCounts[1])

                    // Reports with a zero total are skipped entirely, so the previous totals and
                    // speeds stay unchanged.
                    if (bytesIn == 0L || bytesOut == 0L) return

                    downloadSpeed = bytesIn - lastBytesIn
                    uploadSpeed = bytesOut - lastBytesOut
                    lastBytesIn = bytesIn
                    lastBytesOut = bytesOut


                    // The notification text shows the speeds only while connected and not muted;
                    // the traffic listener is called either way.
                    if (!notificationMuted && state == State.Connected) {

                        notificationBuilder!!.setStyle(
                            NotificationCompat.BigTextStyle().bigText(
                                ByteFormatter.formatBytes(downloadSpeed, true, resources) +
                                    " ↓ / " +
                                    "" + ByteFormatter.formatBytes(uploadSpeed, true, resources) + " ↑"
                            )
                        )
                        updateNotification()
                    }

                    trafficListener?.onByteCountUpdate()
                }

                "INFO" -> {
                }

                "LOG" -> {
                }
                "PROXY" -> {
                }


                "STATE" -> {
                    //>STATE:1575130835,WAIT,,,,,,

                    if (argument.contains("CONNECTED,SUCCESS")) {


                        // Success updates the title and text, sets the state and the companion
                        // flag, and starts the connected-time clock.
                        notificationBuilder!!.setContentTitle(getString(R.string.app_name_id) + ": connected")

                        notificationBuilder!!.setStyle(
                            NotificationCompat.BigTextStyle().bigText("Connected Sucessfully")
                        )

                        setState(State.Connected)
                        connected = true
                        connectTime = System.currentTimeMillis()
                        updateNotification()

                    }

                    // An exiting openvpn releases shutdownConnection, which then runs stopVpn.
                    if (argument.contains("EXITING")) {
                        stopConnectionMonitor()
                    }
                }


                "HOLD" -> sendInitialCommands(out)

            }

        } else if (cmd.startsWith("SUCCESS:")) {

        } else if (cmd.startsWith("PROTECTFD: ")) {
            val fd = protectFds.pollFirst()

            fd?.let { protectFd(it) }

        }


    }

    /**
     * The argument has the form "Need 'NAME' ... MSG:parameter". The name is taken between the
     * first two quotes and the parameter after the first colon. After handling, the reply is
     * "needok 'NAME' ok", or cancel. Unknown names, and an OPENTUN whose descriptor was sent,
     * return without the generic reply.
     */
    private fun handleNeedOk(needed: String, out: OutputStream, socket: LocalSocket) {

        val nameStart = needed.indexOf('\'') + 1
        val nameEnd = needed.indexOf('\'', nameStart)
        val neededstring = needed.substring(nameStart, nameEnd)

        var status = "cancel"

        val parameter = needed.split(":".toRegex(), 2).toTypedArray()[1]

        when (neededstring) {

            "PROTECTFD" -> {
                val fd = protectFds.pollFirst()
                fd?.let { protectFd(it) }
                status = "ok"
            }


            "DNSSERVER" -> {
                dnsServers.add(parameter)
                status = "ok"
            }
            "DNS6SERVER" -> {
                dnsServers6.add(parameter)
                status = "ok"
            }
            "DNSDOMAIN" -> {
                searchDomain = parameter
                status = "ok"
            }
            "ROUTE" -> {
                // Five fields give destination, mask, gateway, a fourth field that is not used,
                // and device. With three or four fields the device is unknown. Fewer than three
                // adds nothing, but the request is still answered ok.
                val routeparts = parameter.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                if (routeparts.size == 5) {
                    addPushedRoute(routeparts[0], routeparts[1], routeparts[2], routeparts[4])
                } else if (routeparts.size >= 3) {
                    addPushedRoute(routeparts[0], routeparts[1], routeparts[2], null)

                }
                status = "ok"
            }

            "ROUTE6" -> {
                val route6parts = parameter.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Expects "network/prefix device".
                addIpv6Route(route6parts[0], route6parts[1])
                status = "ok"
            }

            "IFCONFIG" -> {
                // Fields are local address, netmask or peer address, MTU and topology mode.
                val ifconfigparts = parameter.split(" ")

                mtu = Integer.parseInt(ifconfigparts[2])

                localAddress = CidrAddress(ifconfigparts[0], ifconfigparts[1])

                val remoteAddress = ifconfigparts[1]
                val networkMode = ifconfigparts[3]


                val subnet = CidrAddress.parseAddress(remoteAddress)

                // A /32 address whose peer lies in the same /30 or /31 gets that prefix
                if (localAddress?.getPrefixLength() == 32 && remoteAddress != "255.255.255.255") {
                    var prefixLength: Int
                    var mask: Long
                    if ("net30" == networkMode) {
                        prefixLength = 30
                        mask = -4L
                    } else {
                        prefixLength = 31
                        mask = -2L

                    }

                    if ((subnet and mask) == (localAddress!!.getAddressAsLong() and mask)) {
                        localAddress?.setPrefixLength(prefixLength)
                    } else {
                        localAddress?.setPrefixLength(32)
                    }

                }

                // On Lollipop and later, a local network of /31 or wider is also added as an
                // included route, normalized to its network address.
                if (localAddress!!.getPrefixLength() <= 31 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val local = CidrAddress(localAddress!!.getIp(), localAddress!!.getPrefixLength())
                    local.normalize()
                    ipv4Routes.addRoute(local, true)
                }

                ifconfigRemote = remoteAddress
                status = "ok"

            }

            "IFCONFIG6" -> {
                val ifconfig6parts = parameter.split(" ")
                ipv6Address = ifconfig6parts[0]
                mtu = Integer.parseInt(ifconfig6parts[1])
                status = "ok"
            }

            "OPENTUN" -> {
                // Only the "tun" type is supported; any other type, or a failed descriptor send,
                // falls through and is answered with cancel.
                if (parameter != "tun") {
                    Log.e(logTag, "Ovpn requested unknown device type")
                } else {
                    if (sendTunFd(out, socket)) {

                        Log.v(logTag, "initialization complete")
                        return
                    }
                }
            }
            "PERSIST_TUN_ACTION" -> {
                // Decided by comparing pending settings with the last device, before
                // openTunInterface clears them.
                status =  getPersistTunAction()
            }

            else -> {
                Log.e(logTag, "Unknown needok command " + needed)
                return
            }

        }


        val cmd = "needok '%s' %s\n".format(neededstring, status)


        out.write(cmd.toByteArray(charset = Charsets.UTF_8))
        out.flush()


    }




    /**
     * NativeUtils.getIfconfig() returns flat triples of name, address and mask. Each other
     * interface with an address becomes an excluded route, so local-network traffic stays outside
     * the VPN. Loopback, tun and rmnet interfaces and the VPN's own address are skipped. Before
     * KitKat addRouteCompat is used instead.
     */
    private fun excludeLocalInterfaces() {
        val ifconfig = NativeUtils.getIfconfig()
        var i = 0
        while (i < ifconfig.size) {
            val interf = ifconfig[i]
            val ipaddr = ifconfig[i + 1]
            val mask = ifconfig[i + 2]

            if (interf == null || interf == "lo") {
                // skip loopback
            } else if (interf.startsWith("tun") || interf.startsWith("rmnet")) {
                // ignore VPN interface and mobile data interface
            } else if (ipaddr == null || mask == null) {
                // ignore empty interfaces
            } else if (ipaddr == localAddress?.getIp()) {
                // this is IP we use for VPN
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                ipv4Routes.addRouteCompat(CidrAddress(ipaddr, mask), true)

            } else {

                ipv4Routes.addRoute(CidrAddress(ipaddr, mask), false)

            }

            i += 3
        }
    }


    fun addPushedRoute(dest: String, mask: String, gateway: String?, device: String?) {

        if (localAddress == null)
            return


        val route = CidrAddress(dest, mask)
        val tundev = isTunDevice(device)
        val gatewayRoute = CidrAddress(gateway!!, 32)

        val isVpn = Route(localAddress!!, true).includes(Route(gatewayRoute, false)) || tundev


        val noNetRedirect = gateway == "255.255.255.255" || gateway == ifconfigRemote || isVpn

        route.normalize()

        ipv4Routes.addRoute(route, noNetRedirect)
    }

    /**
     * Any parse failure, such as a missing prefix or an unresolvable address, silently drops the
     * route. The tun flag decides whether it is included or excluded.
     */
    fun addIpv6Route(network: String, device: String) {
        val netparts = network.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val tundev = isTunDevice(device)
        try {
            val ip6addr = InetAddress.getAllByName(netparts[0])[0] as Inet6Address

            val prefix = Integer.parseInt(netparts[1])

            ipv6Routes.addRoute(ip6addr, prefix, tundev)

        } catch (e: Exception) {
            return
        }

    }


    /**
     * "hold release" lets openvpn continue past its management hold, "bytecount 1" requests a
     * BYTECOUNT message every second, and "state on" enables the STATE messages handled above.
     */
    private fun sendInitialCommands(out: OutputStream) {

        var cmd = "hold release\n"
        out.write(cmd.toByteArray())
        out.flush()

        cmd = "bytecount 1\n"
        out.write(cmd.toByteArray())
        out.flush()

        cmd = "state on\n"
        out.write(cmd.toByteArray())
        out.flush()
    }

    fun getLastBytesIn(): Long {
        return lastBytesIn
    }

    fun getLastBytesOut(): Long {
        return lastBytesOut
    }
    fun setDownloadSpeed(downloadSpeed: Long) {
        this.downloadSpeed = downloadSpeed
    }

    fun getState(): State {
        return state
    }

    fun setLastBytesIn(lastBytesIn: Long) {
        this.lastBytesIn = lastBytesIn
    }
    fun setLastBytesOut(lastBytesOut: Long) {
        this.lastBytesOut = lastBytesOut
    }
    fun setUploadSpeed(uploadSpeed: Long) {
        this.uploadSpeed = uploadSpeed
    }

    /**
     * While muted, BYTECOUNT messages still update the counters but no longer rewrite the
     * notification.
     */
    fun setNotificationMuted(notificationMuted: Boolean) {
        this.notificationMuted = notificationMuted
    }



    fun getConnectTime(): Long {
        return connectTime
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun getLocation(): Location? {
        return location
    }
    fun setStateListener(listener: StateListener?) {
        this.stateListener = listener
    }

    fun setTrafficListener(listener: TrafficListener?) {
        this.trafficListener = listener

    }


    fun setConfig(config: OpenVpnConfig?) {
        this._profile = config
    }


    fun getCountryCode(): String {
        return countryCode
    }

    fun getHideAction(): String {
        return hideAction
    }

    fun setLocation(location: Location?) {
        this.location = location
    }

    interface StateListener {
        fun onStateChanged()
    }

    interface TrafficListener {
        fun onByteCountUpdate()
    }


    /**
     * The listener runs on whichever thread changes the state, including the management listener
     * thread.
     */
    fun setState(state: State) {
        this.state = state
        stateListener?.onStateChanged()
    }

    fun stopConnectionMonitor() {
        connectionMonitor.signal()
    }

    /**
     * Unlike stopVpn it sends no SIGINT, does not wait for the process to exit, and keeps the
     * references and state as they are. The optional 500 ms pause happens while lock is held.
     */
    fun stopProcesses(wait:Boolean = true) {
        synchronized(lock) {


            // Force destroying the openvpn Thread
            try {
                openvpnThread?.interrupt()
            } catch (ignored: Exception) {
            }


            try {
                socketThread?.interrupt()
            } catch (ignored: Exception) {
            }


            try {
                openvpnProcess?.destroy()
            } catch (ignored: Exception) {
            }


            if (wait)
                Thread.sleep(500)


        }
    }



    /**
     * Does nothing below Android O, where notification channels do not exist.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(id: String, desc: String, importance:Int = NotificationManager.IMPORTANCE_MIN) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(id, desc, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * NOACTION keeps the current tun when nothing changed. Otherwise KitKat builds whose release
     * string does not start with 4.4.3 through 4.4.6 get OPEN_AFTER_CLOSE, and every other version
     * gets OPEN_BEFORE_CLOSE.
     */
    fun getPersistTunAction(): String {
        if (configSignature == lastRouteConfig) {
            return "NOACTION"
        }

        val version = Build.VERSION.RELEASE

        // Patched 4.4.3 to 4.4.6 versions can open the new device before closing the old one
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT &&
                !version.startsWith("4.4.3") &&
                !version.startsWith("4.4.4") &&
                !version.startsWith("4.4.5") &&
                !version.startsWith("4.4.6")) {
            return "OPEN_AFTER_CLOSE"
        }

        return "OPEN_BEFORE_CLOSE"
    }

    companion object Flags {

        /**
         * Holds the most recently constructed service.
         */
        var instance: AndroidOpenvpnService? = null

        var running: Boolean = false

        /**
         * Set to true in this class when a CONNECTED,SUCCESS state arrives.
         */
        var connected: Boolean = false
    }


    /**
     * Polls exitValue until the process has exited or the timeout passes, sleeping at most 100 ms
     * between polls. A 2500 ms timeout therefore means about 25 checks. It returns false on
     * timeout without killing the process.
     */
    @Throws(InterruptedException::class)
    fun waitForProcess(proc: Process, timeout: Long, unit: TimeUnit): Boolean {
        val startTime = System.nanoTime()
        var rem = unit.toNanos(timeout)

        do {
            try {
                proc.exitValue()
                return true
            } catch (ex: IllegalThreadStateException) {
                if (rem > 0)
                    Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(rem) + 1, 100L))
            }

            rem = unit.toNanos(timeout) - (System.nanoTime() - startTime)
        } while (rem > 0)

        return false
    }

}
