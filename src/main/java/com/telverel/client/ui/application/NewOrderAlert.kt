/*
 * Shows a non-cancelable dialog that asks whether to open details for a changed trip status. "Yes"
 * passes all of the launching intent's extras to MainActivity, but only when a trip_id extra
 * exists. "No" stores the message, notification id and trip id in
 * TelverelFirebaseMessagingService.order and closes the screen. While the activity is started, a
 * receiver for the "remove" action dismisses the dialog and finishes it, so the prompt can be
 * withdrawn from elsewhere in the app.
 */
package com.telverel.client.ui.application

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window

import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.main.MainActivity

import java.util.HashMap

class NewOrderAlert : AppCompatActivity() {
    /**
     * Kept so the receiver can dismiss the dialog before finishing.
     */
    private var alert: AlertDialog? = null
    private val receiver = object : BroadcastReceiver() {
        // React to message from broadcast
        override fun onReceive(context: Context, intent: Intent) {
            alert?.dismiss()
            finish()
        }
    }

    /**
     * The integer extras are stored as strings and fall back to 0 when absent; for example,
     * trip_id 42 becomes "42".
     */
    private fun getTripDetails(): HashMap<String, String> {
        val order = HashMap<String, String>()
        order["message"] = intent.getStringExtra("message")
        order["notification_id"] = intent.getIntExtra("notification_id", 0).toString()
        order["trip_id"] = intent.getIntExtra("trip_id", 0).toString()
        return order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the title bar so only the dialog is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("The current trip status has changed, would you like to see more details?")
            .setTitle("Alert")
            .setCancelable(false)
            .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                if (intent.hasExtra("trip_id")) {
                    // Clearing this flag makes TelverelApplication.onActivityResumed skip
                    // appIsOpenFromBackground.
                    TelverelFirebaseMessagingService.isNotificationOn = false
                    val intent = Intent(this@NewOrderAlert, MainActivity::class.java)
                    val b = this@NewOrderAlert.intent.extras
                    if (b != null) {
                        intent.putExtras(b)
                    }
                    // If MainActivity is already in the task, the activities above it are cleared
                    // and it is brought forward.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
            })
            .setNegativeButton("No", DialogInterface.OnClickListener { dialog, id ->
                TelverelFirebaseMessagingService.order = getTripDetails()
                dialog.cancel()
                finish()
            })
        alert = builder.create()
        alert?.show()
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so a "remove" broadcast has no effect while
        // the activity is stopped.
        registerReceiver(receiver, IntentFilter("remove"))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(receiver)
    }
}
