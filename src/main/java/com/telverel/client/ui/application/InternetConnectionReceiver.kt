/*
 * A connectivity receiver that also drives a status text view handed to it through
 * setStatusNetwork; before that call, onReceive updates only the shared flag.
 */
package com.telverel.client.ui.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.telverel.client.R
import com.telverel.client.core.utils.ActivityController

/**
 * On each connectivity change, stores the state in ActivityController.isNetworkAvailable and shows
 * the status text only while offline.
 */
class InternetConnectionReceiver : BroadcastReceiver() {

    private var statusTextView: TextView? = null

    fun setStatusNetwork(textView: TextView) {
        // The view changes only on the next broadcast, not when it is set.
        statusTextView = textView
    }

    override fun onReceive(context: Context, intent: Intent) {
        ActivityController.isNetworkAvailable = ActivityController.isNetworkAvailable(context)
        statusTextView?.apply {
            setText(R.string.no_internet_conn)
            visibility = if (ActivityController.isNetworkAvailable) View.GONE else View.VISIBLE
        }
    }
}
