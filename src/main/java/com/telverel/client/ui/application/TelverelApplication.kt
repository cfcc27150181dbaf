/*
 * Tracks the foreground activity through lifecycle callbacks in order to manage two receivers. On
 * each resume, the network receiver gets the activity's status TextView and is registered for
 * connectivity changes. On every screen except MainActivity and LoginActivity, the order receiver
 * is also registered locally for "order". Both receivers are unregistered on pause, so each
 * registration pairs with the same activity's pause. A pending notification flag makes a resume
 * report to the messaging service that the app came from the background.
 */
package com.telverel.client.ui.application

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.widget.TextView

import com.telverel.client.R
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.main.MainActivity

class TelverelApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Set to true on any resume and to false on any pause, so it drops briefly to false while
         * switching screens, because the old activity pauses before the new one resumes.
         */
        var isAppOpen = false
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        internetConnectionReceiver = InternetConnectionReceiver()
        newOrderBroadcastReceiver = NewOrderBroadcastReceiver()
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity?) {}
    override fun onActivityResumed(activity: Activity?) {
        if (activity == null) return
        val statusTexView = activity.findViewById<TextView>(R.id.networkStatusTextView)
        // Activities whose layout lacks networkStatusTextView are not passed to the receiver.
        if (statusTexView != null) {
            internetConnectionReceiver.setStatusNetwork(statusTexView)
        }

        val isMainActivity = activity is MainActivity
        activity.registerReceiver(internetConnectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // This condition matches the one in onActivityPaused, so each local registration has a
        // matching unregistration.
        if (!isMainActivity && activity !is LoginActivity) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(newOrderBroadcastReceiver, IntentFilter("order"))
        }

        if (TelverelFirebaseMessagingService.isNotificationOn) {
            TelverelFirebaseMessagingService.appIsOpenFromBackground(this, isMainActivity)
        }
        isAppOpen = true
    }

    override fun onActivityPaused(activity: Activity?) {
        isAppOpen = false
        activity?.unregisterReceiver(internetConnectionReceiver)
        if (activity !is MainActivity && activity !is LoginActivity && activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(newOrderBroadcastReceiver);
        }
    }

    override fun onActivityStopped(activity: Activity?) {}
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity?) {}

    /**
     * Assigned in onCreate, which runs before any activity callback can use these fields.
     */
    private lateinit var internetConnectionReceiver: InternetConnectionReceiver
    private lateinit var newOrderBroadcastReceiver: NewOrderBroadcastReceiver
}
