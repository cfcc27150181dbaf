/*
 * Helper routines for the order screen: swapping the fragment in R.id.container, cancelling a trip
 * and resetting the map afterwards, dismissing a notification-driven fragment, and formatting
 * durations and arrival times. cancelTrip ends in refreshViewAfterTrip, which reuses openFragment,
 * while removeNotification reuses removeFragment. Map markers and the notification flag live in
 * the MapUtils and TelverelFirebaseMessagingService singletons, so these calls change state shared
 * across the activity; callers must pass a Context that is an AppCompatActivity because several
 * methods cast to it.
 */
package com.telverel.client.ui.main

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import com.telverel.client.R
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.request.CancelTripRequest
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.MapUtils
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object OrderUtil {

    private const val MILLIS_PER_HOUR = 3600000L
    private const val MILLIS_PER_DAY = 86400000L

    /**
     * Puts the given fragment in R.id.container in place of whatever is there, tagged "order";
     * commit() schedules the transaction rather than running it at once.
     */
    fun openFragment(context: AppCompatActivity, fragment: Fragment) {
        val fragmentManager = context.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, "order")
        transaction.commit()
    }

    /**
     * Does nothing when the container is empty.
     */
    fun removeFragment(fragmentManager: FragmentManager) {
        val fragment = fragmentManager.findFragmentById(R.id.container)
        if (fragment != null) {
            val ft = fragmentManager.beginTransaction()
            ft.remove(fragment)
            ft.commit()
        }
    }

    /**
     * Strips every bracket and splits on commas, so "[a,b,]" gives ["a","b"]; spaces after commas
     * are kept, and trailing empty entries are dropped, so "[]" gives an empty list.
     */
    private fun getArrayListFromString(str: String): ArrayList<String> {
        var myStr = str.replace("[", "")
        myStr = myStr.replace("]", "")
        return ArrayList(myStr.split(",".toRegex()).dropLastWhile { it.isEmpty() })
    }

    /**
     * Each call makes a fresh LiveData whose observer is tied to the activity's lifecycle,
     * registered before the request runs so the response is not missed.
     */
    fun cancelTrip(context: Context, tripId: Int) {
        val requestResponse = MutableLiveData<RequestResponse>()
        requestResponse.observe(context as AppCompatActivity, Observer {
            requestResponse.value?.let {
                // Any status other than "ok" still resets the screen; only a null response shows
                // the generic error toast.
                if (it.status == "ok") {
                    if (ActivityController.isStatusOk(context, it.status, it.message, it.error, false)) {
                        OrderUtil.refreshViewAfterTrip(context)
                        it.message?.let { message -> ActivityController.showToastMessage(context, message) }
                    }
                } else {
                    OrderUtil.refreshViewAfterTrip(context)
                }
            } ?: run {
                ActivityController.showToastMessage(context, context.getString(R.string.something_wrong))
            }
        })

        val fields = HashMap<String, Any>()
        fields["trip_id"] = tripId

        val app = (context as Activity).application
        CancelTripRequest(app, requestResponse).execute(fields)
    }

    /**
     * Returns the screen to a new OrderNowTripFragment and clears the origin, destination and
     * driver markers.
     */
    fun refreshViewAfterTrip(context: Context) {
        OrderUtil.openFragment(context as AppCompatActivity, OrderNowTripFragment())
        MapUtils.removeOriginMarker()
        MapUtils.removeDestinationMarker()
        MapUtils.removeDriverMarker()
    }

    fun removeNotification(fragmentManager: FragmentManager) {
        // Acts only while the notification flag is set and no order is held; clearing the flag
        // makes later calls no-ops.
        if (TelverelFirebaseMessagingService.isNotificationOn && TelverelFirebaseMessagingService.order == null) {
            OrderUtil.removeFragment(fragmentManager)
            MapUtils.removeDestinationMarker()
            MapUtils.removeOriginMarker()
            TelverelFirebaseMessagingService.isNotificationOn = false
        }
    }


    /**
     * Handles only non-negative durations under one day; anything else yields an empty string.
     * Example: 5,400,000 ms gives 0 days, 1 hour and 90 % 60 = 30 minutes, so "1 <hour> 30
     * <minutes> "; 1,500,000 ms gives "25 <minutes> ".
     */
    fun getDurationMin(context: Context, milliseconds: Long): String {
        //Convert ms to days, hours and min
        val estString = StringBuilder(64)
        if (milliseconds >= 0) {
            val days = TimeUnit.MILLISECONDS.toDays(milliseconds)
            if (days < 1) {
                val hours = TimeUnit.MILLISECONDS
                        .toHours(milliseconds)
                if (hours < 1) {
                    val min = TimeUnit.MILLISECONDS
                            .toMinutes(milliseconds)
                    if (min >= 0) {
                        estString.append(min).append(" ").append(context.getString(R.string.minutes)).append(" ")
                    }
                } else {
                    val minutes = TimeUnit.MILLISECONDS
                            .toMinutes(milliseconds) % 60
                    estString.append(hours)
                    if (hours == 1L)
                        estString.append(" ").append(context.getString(R.string.hour))
                    else
                        estString.append(" ").append(context.getString(R.string.hour))
                    // Whole hours omit the minutes part, so 7,200,000 ms gives "2 <hour>".
                    if (minutes > 0) {
                        estString.append(" ").append(minutes).append(" ").append(context.getString(R.string.minutes)).append(" ")
                    }
                }
            }
        }
        return estString.toString()
    }


    /**
     * Moves the passed Date forward in place, so the caller's object changes too. Example: 10:00
     * plus 900 seconds formats as "10:15 AM" in the device's time zone and locale.
     */
    fun getETA(date: Date, seconds: Int): String {
        date.time = date.time + seconds * 1000

        val dateFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(date)
    }

}
