/*
 * Tests how the client app handles a trip-status push. The logged-in client orders a trip through
 * the API and a driver accepts it. The newest message in the servers' outbox is then fed to
 * TelverelFirebaseMessagingService as Firebase would deliver it. With an activity in the
 * foreground, the push leads to NewOrderAlert, whose yes button opens MainActivity on that trip.
 * With MainActivity stopped, it posts notification 908 instead; its tap goes through SplashScreen,
 * and resuming MainActivity shows the trip and clears the notification.
 */
package com.telverel.client

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.application.NewOrderAlert
import com.telverel.client.ui.help.HelpActivity
import com.telverel.client.ui.main.ClientTripFragment
import com.telverel.client.ui.main.MainActivity
import com.telverel.client.ui.splashscreen.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class PushTest : AppTest() {

    /** The logged-in client orders a trip (by the API, as the order screens would) and a driver takes it. */
    private fun driverTakesTrip(): Int {
        // The client's token comes from the stored user, so logIn must have run first, or user()
        // keeps waiting.
        val client = user().authToken
        addPaymentId()
        val trip = call("POST", "trip/initiate", client, "origin_addr" to "Sandton City", "destination_addr" to "Park Station", "origin_lat" to -26.1086,
            "origin_lng" to 28.0522, "destination_lat" to -26.1966, "destination_lng" to 28.042, "object_category_ids" to "1").get("id").asInt
        // The driver logs in separately, so the accept below is made with the driver's own token,
        // not the client's.
        val driver = call("POST", "login", null, "mail" to "driver1@telverel.test", "key" to "driver1pass", "auth_method" to 0).get("auth_token").asString
        // The tests expect this accept to leave a push for the client as the newest outbox entry.
        call("POST", "trip/accept", driver, "trip_id" to trip)
        return trip
    }

    /** Hands the newest push for this device to the app's messaging service, as Firebase does. */
    private fun push(): Map<String, String> {
        // Takes the newest entry only, so it must be read right after the accept; an empty outbox
        // throws here.
        val sent = servers.outbox().last()
        assertEquals(deviceToken(), sent["to"])
        @Suppress("UNCHECKED_CAST") val data = sent["data"] as Map<String, String>
        // Each data entry becomes one intent extra, and the service is created and then started
        // with flags 0 and start id 1.
        Robolectric.buildService(TelverelFirebaseMessagingService::class.java, Intent().apply { data.forEach { putExtra(it.key, it.value) } })
            .create().startCommand(0, 1)
        return data
    }

    private fun MainActivity.trip(): Int? {
        // The fragment is swapped in asynchronously, so this waits for it before reading its
        // trip_id argument; the result is null if the fragment has no arguments.
        waitUntil { supportFragmentManager.findFragmentById(R.id.container) is ClientTripFragment }
        return supportFragmentManager.findFragmentById(R.id.container)!!.arguments?.getInt("trip_id")
    }

    @Test
    fun pushWhileAppOpenAsksThenOpensMainOnThatTrip() {
        logIn()
        val trip = driverTakesTrip()
        val help = launch(HelpActivity::class.java)
        push()
        // The push must make the app start NewOrderAlert while HelpActivity is shown; next(help)
        // takes that started intent.
        val alert = launch(NewOrderAlert::class.java, next(help))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("The current trip status has changed, would you like to see more details?", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // MainActivity, started by the alert's yes, must show the very trip the driver accepted.
        assertEquals(trip, launch(MainActivity::class.java, next(alert)).trip())
    }

    @Test
    fun pushWhileAppClosedNotifiesIsReplayedOnOpenAndItsTapOpensTheTrip() {
        logIn()
        val trip = driverTakesTrip()
        // Set up, paused and stopped, MainActivity stands for an app in the background when the
        // push arrives.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        val message = push()["message"]
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(908)
        assertEquals(message, shadowOf(notification).contentText)
        val open = shadowOf(notification.contentIntent).savedIntent
        // The notification's tap intent targets SplashScreen and carries the trip id as "trip_id".
        assertEquals(listOf(SplashScreen::class.java.name, trip), listOf(open.component?.className, open.getIntExtra("trip_id", 0)))

        // Resuming the stopped MainActivity must open the trip pushed meanwhile and remove
        // notification 908.
        main.restart().resume()
        assertEquals(trip, main.get().trip())
        assertEquals(0, notifications.size())
        // Tapping the notification opens the splash, which hands the trip on to MainActivity.
        shadowOf(app).clearNextStartedActivities()
        assertEquals(trip, launch(MainActivity::class.java, next(launch(SplashScreen::class.java, open))).trip())
    }
}
