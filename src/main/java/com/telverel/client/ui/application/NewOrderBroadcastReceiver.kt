/*
 * Turns an "order" broadcast that carries a trip_id into a launch of NewOrderAlert with the same
 * extras, and ignores any broadcast without one.
 */
package com.telverel.client.ui.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NewOrderBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, receivedIntent: Intent) {
        val intent = Intent(context, NewOrderAlert::class.java)
        if (receivedIntent.hasExtra("trip_id")) {
            val bundle = receivedIntent.extras
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // NEW_TASK is needed because the context may not be an activity, and NO_HISTORY
            // removes the alert once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            context.startActivity(intent)
        }
    }
}
