/*
 * Shows a notification for each non-empty data message while the "receive_news" preference is on,
 * which is the default, and reports taps and swipes on it. The tap and delete PendingIntents send
 * broadcasts back into this app, carrying a random token generated per process. A receiver
 * registered once on the application context checks that token. On a tap it opens MainActivity or
 * a URI, then logs "clicked" or "swiped" through APIClient. The receiver exists only after
 * onCreate has run in the current process.
 */
package net.ixrotor.vpn.luxury.vpn.proxy.push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.seldemex.firebase.messaging.FirebaseMessagingService
import com.seldemex.firebase.messaging.RemoteMessage
import net.ixrotor.vpn.luxury.vpn.proxy.APIClient
import net.ixrotor.vpn.luxury.vpn.proxy.MainActivity
import net.ixrotor.vpn.luxury.vpn.proxy.R
import org.json.JSONObject
import java.security.SecureRandom

class FCMService: FirebaseMessagingService() {

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    /**
     * message!! throws if the platform passes null.
     */
    override fun onMessageReceived(message: RemoteMessage?) {
        if (!PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getBoolean("receive_news", true)) {
            return
        }

        val data = message!!.data

        if (data.isEmpty())
            return

        val clickIntent = Intent(clickAction)
        // Setting the package keeps both broadcasts inside this app.
        clickIntent.setPackage(packageName)
        clickIntent.putExtra("action", data["action"])
        clickIntent.putExtra("token", broadcastToken)
        // Both PendingIntents use request code 0 but different actions, so they stay distinct.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier tap intent with this message's
        // action.
        val pending = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val deleteIntent = Intent(deleteAction)
        deleteIntent.setPackage(packageName)
        deleteIntent.putExtra("token", broadcastToken)
        val delete = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require a channel. Creating one that already exists with this id
            // does not add a duplicate.
            createChannel("news", "News")
        }

        val builder = NotificationCompat.Builder(this, "news")
                .setContentTitle(data["title"])
                .setContentText(data["text"])
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setSmallIcon(R.drawable.vpnasn)
                .setContentIntent(pending)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setLocalOnly(true)
                .setAutoCancel(true)
                .setDeleteIntent(delete)

        // The fixed id 1 makes each new message replace the previous notification instead of
        // stacking.
        NotificationManagerCompat.from(applicationContext).notify(1, builder.build())
    }

    /**
     * These strings must match the actions in the IntentFilter registered in onCreate.
     */
    val clickAction = "NOTI_CLICK"
    val deleteAction = "NOTI_DELETE"

    override fun onCreate() {
        super.onCreate()
        // Registered once on the application, not on this service: a notification is clicked or
        // swiped after the service that showed it has stopped.
        if (receiverContext !== applicationContext) {
            // receiverContext lives in the companion, so later service instances in the same
            // process skip registering again.
            receiverContext = applicationContext
            applicationContext.registerReceiver(broadcastReceiver, IntentFilter(clickAction).apply {
                addAction(deleteAction)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private val broadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A null intent, or a token from another process, fails this check and is ignored.
            if (intent?.getStringExtra("token") != broadcastToken) {
                return
            }
            if (intent.action == clickAction) {
                val act = intent.getStringExtra("action") ?: "open"
                // "open", or no action, brings MainActivity forward. Any other value is opened as a
                // URI. NEW_TASK is required when starting from a service.
                val i = if (act == "open") {
                    Intent(this@FCMService, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(act)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The activity is started from the service's own context, not from ctx.
                startActivity(i)
                val jData = JSONObject()
                jData.put("action", "clicked")
                // Each log call sends only the action name under the "androidpush" / "logaction"
                // endpoint.
                APIClient.callApi(ctx!!, "androidpush", "logaction", jData)
            } else if (intent.action == deleteAction) {
                val jData = JSONObject()
                jData.put("action", "swiped")
                APIClient.callApi(ctx!!, "androidpush", "logaction", jData)
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(id: String, desc: String) {
        val nm: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as
                NotificationManager
        val ch = NotificationChannel(id, desc, NotificationManager.IMPORTANCE_DEFAULT)
        nm.createNotificationChannel(ch)
    }

    /**
     * Shared by every instance in the process. The token is 16 random bytes, each formatted as two
     * hex digits, for 32 characters.
     */
    companion object {
        /**
         * New random hex for each process, so intents from an earlier process fail the check.
         */
        private val broadcastToken: String = ByteArray(16).also { SecureRandom().nextBytes(it) }
                .joinToString("") { "%02x".format(it) }

        private var receiverContext: Context? = null
    }
}
