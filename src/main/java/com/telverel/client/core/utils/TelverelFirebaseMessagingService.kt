/*
 * Receives push data messages and turns them into a map of strings with quotes removed. If the app
 * is open, the map is passed on at once as an in-process broadcast with action REQUEST_ORDER.
 * Otherwise it is stored in the companion's order field and shown as a notification that opens
 * SplashScreen. Later, appIsOpenFromBackground dismisses notifications and replays the stored map
 * as the same broadcast, so one receiver handles both paths. order and isNotificationOn live in
 * the companion and are shared across the process. A new push token starts a background thread
 * that sends the device token again if a user is logged in.
 */
package com.telverel.client.core.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.ui.application.TelverelApplication
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.splashscreen.SplashScreen

import java.util.HashMap

class TelverelFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val REQUEST_ORDER = "order"
        /**
         * Payload held while the app is closed; readNotif sets it and appIsOpenFromBackground
         * consumes it.
         */
        var order: HashMap<String, String>? = null

        /**
         * Cancels every notification this app has posted, not only the order notification.
         */
        private fun cancelNotification(context: Context) {
            val nMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nMgr.cancelAll()
        }

        /**
         * Uses the same three extras as getIntentForNotification, so live and replayed messages
         * reach receivers in one shape.
         */
        fun updateMyActivity(context: Context, tripId: Int, notifType: Int, message: String) {
            val broadcaster = LocalBroadcastManager.getInstance(context)
            val intent = Intent(REQUEST_ORDER)
            intent.putExtra("notification_id", notifType)
            intent.putExtra("trip_id", tripId)
            intent.putExtra("message", message)
            broadcaster.sendBroadcast(intent)
        }

        fun getIntentForNotification(context: Context, className: Class<*>, tripId: Int, notifType: Int, message: String): Intent {
            return Intent(context, className).apply {
                // CLEAR_TOP removes activities above an existing instance of the target instead of
                // stacking another copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("notification_id", notifType)
                putExtra("trip_id", tripId)
                putExtra("message", message)
            }
        }

        /**
         * Dismisses all notifications, then replays any stored payload as a broadcast; passing
         * isMainActivity as true also resets isNotificationOn.
         */
        fun appIsOpenFromBackground(context: Context, isMainActivity: Boolean) {
            cancelNotification(context)
            order?.let { originalOrder ->
                if (isMainActivity)  isNotificationOn = false
                // Works on a copy; the stored map is cleared below whether or not all three keys
                // were present, unless a newer payload has replaced it meanwhile.
                val order = HashMap<String, String>()
                order.putAll(originalOrder)
                LetUtil.safeLet(order["message"], order["notification_id"], order["trip_id"])
                { message, notificationId, tripId ->
                    val orderId: Int = java.lang.Integer.parseInt(tripId)
                    // Values already had their quotes removed in onMessageReceived; trip_id and
                    // notification_id must be decimal integers or parseInt throws.
                    val id = notificationId.replace("\"", "")
                    val notifType = Integer.parseInt(id)
                    updateMyActivity(context, orderId, notifType, message)
                }
                if (Companion.order === originalOrder) Companion.order = null
            }
        }

        /**
         * Set to true whenever a notification is posted; only appIsOpenFromBackground with
         * isMainActivity set to true resets it.
         */
        var isNotificationOn = false
    }

    /**
     * A null message is ignored; each data value loses every double-quote character, so 12 wrapped
     * in quotes becomes 12 before readNotif parses it.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        remoteMessage?.let {
            val data = remoteMessage.getData()
            val orderHash = hashMapOf<String, String>()
            for ((key, value) in data) {
                orderHash[key] = value.replace("\"", "")
            }
            readNotif(orderHash)
        }
    }

    /**
     * Does nothing without a message key. If notification_id or trip_id is absent, 0 is sent for
     * both. An open app gets the broadcast at once; otherwise the payload is kept and shown as a
     * notification.
     */
    private fun readNotif(orderHash: HashMap<String, String>) {
        val message = orderHash["message"]
        message?.let { body ->
            val id = orderHash["notification_id"]?.replace("\"", "")
            val notifType = id?.let { Integer.parseInt(it) }
            val tripId = orderHash["trip_id"]
            if (notifType != null && tripId != null) {
                val orderId: Int = java.lang.Integer.parseInt(tripId)
                if (TelverelApplication.isAppOpen) {
                    updateMyActivity(this.baseContext, orderId, notifType, body)
                } else {
                    order = orderHash //Keep order until the app is opened
                    sendNotification(body, orderId, notifType)
                }
            } else {
                if (TelverelApplication.isAppOpen) {
                    updateMyActivity(this.baseContext, 0, 0, body)
                } else {
                    order = orderHash //Keep order until the app is opened
                    sendNotification(body, 0, 0)
                }
            }
        }
    }

    private fun cancelNotif(context: Context, orderHashMap: HashMap<String, String>, message: String, notifType: Int, tripId: Int) {
        when {
            TelverelApplication.isAppOpen -> {
                isNotificationOn = true
                updateMyActivity(this.baseContext, tripId, notifType, message) }
            else -> {
                cancelNotification(this)
                AppDatabase.getAppDatabase(context).userDao().getLoggedInUser()
                order = orderHashMap //Keep order until the app is opened
                isNotificationOn = true
            }
        }
    }
    

    //Show the received message as a notification
    private fun sendNotification(messageBody: String, tripId: Int, notificationType: Int) {
        // Tapping the notification opens SplashScreen with the payload as extras.
        val intent = getIntentForNotification(this, SplashScreen::class.java, tripId, notificationType, messageBody)
        isNotificationOn = true
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives it
        // this message's extras when an earlier one is still pending.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        // The builder and the channel created below must share the id "order c", or Android 8 and
        // later will not show the notification.
        val notificationBuilder = NotificationCompat.Builder(this, "order c")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLargeIcon(icon)
                .setContentTitle("Telverel Client")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setChannelId("order c")
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        /*Create Notification Channel if Android version is 8 or higher*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("order c", "Telverel Client", importance)
            // Creating a channel whose id already exists does not reset the importance the user
            // chose.
            notificationManager.createNotificationChannel(mChannel)
        }
        // Because the id is fixed, each new notification replaces the previous one, so only the
        // latest message stays visible.
        notificationManager.notify(908 /* ID of notification */, notificationBuilder.build())
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        /*Call to update token*/
        Thread(Runnable {
            val userDao = AppDatabase.getAppDatabase(application).userDao()
            val loggedInCount = userDao.isLoggedIn()
            if (loggedInCount != 0L) {
                LoginController.sendOrDeleteDeviceToken(application, false)
            }

        }).start()
    }


}
