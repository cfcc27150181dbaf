/*
 * Follows a client's trip through MainActivity and its trip sheet. The driver's steps are made
 * straight against the API, and push() feeds the server's pushes to the app's messaging service.
 * The tests cover the sheet's texts, its help and call actions, polling when pushes are missing,
 * rating, cancelling, unknown and expired trips, polling stopping with the activity, directions in
 * TripViewModel, and the time, duration and distance texts.
 */
package com.telverel.client

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.telverel.client.core.models.Trip
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.call.CallActivity
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.main.ClientTripFragment
import com.telverel.client.ui.main.MainActivity
import com.telverel.client.ui.main.OrderUtil
import com.telverel.client.ui.main.TripViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import java.util.TimeZone

class ClientTripTest : AppTest() {

    @Test
    fun currentTripFollowsTheDriverUntilItIsFinishedAndRated() {
        logIn()
        LoginController.sendOrDeleteDeviceToken(app, false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val main = launch(MainActivity::class.java)
        idle()
        val id = orderTrip()
        val driver = drive("accept", id)
        // Delivers the accept push, which puts ClientTripFragment into the container.
        push()
        val sheet = main.supportFragmentManager.findFragmentById(R.id.container)!!
        assertTrue(sheet is ClientTripFragment)
        val v = sheet.view!!
        waitUntil { v.text(R.id.driverNameTextView) == "Sipho Dlamini" }
        val trip = call("GET", "trip?trip_id=$id", token())
        // The expected pickup is request_dt read as UTC plus estimated_duration_arrive seconds;
        // for example, 08:00:00 plus 900 gives 08:15 UTC, which is then shown in the default zone
        // as hh:mm aa.
        val eta = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(trip["request_dt"].asString).time +
                trip["estimated_duration_arrive"].asInt * 1000L
        assertEquals(listOf("Bakkie/White", "GP 12 AB", "Driver on the way to pick-up", "Estimated pickup:", SimpleDateFormat("hh:mm aa").format(eta)),
                listOf(R.id.carTypeTextView, R.id.registrationNumberTextView, R.id.statusTextView, R.id.estTimeLabelTextView, R.id.estTimeTextView).map { v.text(it) })
        assertEquals(3, main.googleMap.markers.size)

        v.findViewById<View>(R.id.helpTextView).performClick()
        // Help starts a chooser; the mail intent is wrapped in its EXTRA_INTENT, with the trip id
        // in the subject.
        val mail = next(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "Trip $id"), listOf(mail.action, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        v.findViewById<View>(R.id.callLayout).performClick()
        val call = next(main)
        assertEquals(listOf(CallActivity::class.java.name, "+27821234567"), listOf(call.component?.className, call.getStringExtra("phone")))

        // Polled every 7 s after the first 10 s; the pushes of these steps are not delivered.
        drive("arrive", id, driver)
        // Moving the looper 10 s runs the first poll, which must pick up the arrival without any
        // push.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitUntil { v.text(R.id.statusTextView) == "Driver at pick-up" }
        drive("load", id, driver)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitUntil { v.text(R.id.estTimeLabelTextView) == "Estimated dropoff:" }
        drive("deliver", id, driver)
        drive("finish", id, driver)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitUntil { v.text(R.id.statusTextView) == "Finished" }
        // The cost and distance of the finished trip, as the sheet formats them.
        assertEquals(listOf("R 269.82", "7.98 km"), listOf(v.text(R.id.tripCostTextView), v.text(R.id.tripDistanceTextView)))
        v.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        v.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Thank you for your rating" }
        // The driver's average, read from a fresh login, reflects the rating just sent.
        assertEquals(4.0, call("POST", "login", null, "mail" to "driver1@telverel.test", "key" to "driver1pass", "auth_method" to 0)["avg_rating"].asDouble, 0.0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) !is ClientTripFragment)
    }

    @Test
    fun tripSheetFollowsRequestCancelExpiryAndErrors() {
        logIn()
        LoginController.sendOrDeleteDeviceToken(app, false)
        val id = orderTrip()
        // Opened on a trip (as the push alert's Yes does) that still waits for a driver.
        val main = launch(MainActivity::class.java, Intent().putExtra("trip_id", id).putExtra("notification_id", 3))
        waitUntil { main.sheet().findViewById<TextView>(R.id.orderStatusTextView)?.text == "Assigning a driver.." }
        drive("accept", id)
        push()
        val cancel = main.sheet().findViewById<View>(R.id.cancelButton)
        waitUntil { cancel.visibility == View.VISIBLE }
        cancel.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your trip was cancelled" }
        assertEquals("cancelled", call("GET", "trip?trip_id=$id", token())["trip_status"].asString)
        assertEquals(View.VISIBLE, main.sheet().findViewById<View>(R.id.orderLayout).visibility)

        // A status update for the cancelled trip, passed in as the messaging service would,
        // reopens it on a sheet marked Cancelled with no current location.
        TelverelFirebaseMessagingService.updateMyActivity(main, id, 1, "Your trip was cancelled")
        waitUntil { main.sheet().findViewById<TextView>(R.id.statusTextView)?.text == "Cancelled" }
        assertEquals(View.GONE, main.sheet().findViewById<View>(R.id.currentLocationLayout).visibility)
        main.sheet().findViewById<View>(R.id.closeFragmentImageView).performClick()
        assertEquals(View.VISIBLE, main.sheet().findViewById<View>(R.id.orderLayout).visibility)

        // An update for trip 99, which the server does not know, brings a Trip not found dialog
        // and leaves the order form showing.
        TelverelFirebaseMessagingService.updateMyActivity(main, 99, 3, "")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == "Trip not found" }
        assertEquals(View.VISIBLE, main.sheet().findViewById<View>(R.id.orderLayout).visibility)

        val late = orderTrip()
        // Sixteen minutes pass on the server clock with no driver, after which the server reports
        // the trip expired and the update returns the sheet to the order form.
        servers.advanceMinutes(16)
        TelverelFirebaseMessagingService.updateMyActivity(main, late, 1, "No driver was found for your trip")
        waitUntil { main.sheet().findViewById<View>(R.id.orderLayout)?.visibility == View.VISIBLE }
        assertEquals("expired", call("GET", "trip?trip_id=$late", token())["trip_status"].asString)
    }

    @Test
    fun leavingAnActiveTripStopsItsPolling() {
        logIn()
        val id = orderTrip()
        drive("accept", id)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("trip_id", id).putExtra("notification_id", 3)).setup()
        var sheet: ClientTripFragment? = null
        // Waits until the sheet has queued its poll message, what 0, on its handler.
        waitUntil { sheet = main.get().supportFragmentManager.findFragmentById(R.id.container) as? ClientTripFragment; sheet?.handler?.hasMessages(0) == true }
        main.pause().stop().destroy()
        // Pause, stop and destroy must remove the queued poll.
        assertFalse(sheet!!.handler.hasMessages(0))
    }

    @Test
    fun estimatedTimeFromDirectionsReachesTheViewModel() {
        logIn()
        val id = orderTrip()
        drive("accept", id)
        val vm = TripViewModel(app)
        vm.getTripDetails(id)
        waitUntil { vm.tripDetails.value != null }
        val trip = vm.tripDetails.value!!
        // For a driver heading to the pick-up the route ends at the origin; once the goods are
        // loaded it ends at the destination, within 1e-4 degrees.
        for ((status, lat) in listOf("origin_incoming" to trip.originLat, "origin_loaded" to trip.destinationLat)) {
            vm.directions.value = null
            trip.tripStatus = status
            vm.getEstTimeFromDirections(trip)
            waitUntil { vm.directions.value != null }
            val leg = vm.directions.value!!.routes!![0].legs!![0]
            assertEquals(lat.toDouble(), leg.endAddress!!.lat, 1e-4)
            // The leg to the pick-up carries the trip's estimated arrival seconds as its duration.
            if (status == "origin_incoming") assertEquals("${trip.estimatedDurationArrive}", leg.duration!!.value)
        }
    }

    @Test
    fun etaDurationAndDistanceTexts() {
        val zone = TimeZone.getDefault()
        // The texts depend on the default zone, which is restored in finally for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Johannesburg"))
        try {
            // Inputs are in milliseconds: 125 000 is 2 min 5 s and shows as 2 min; 5 400 000 is 90
            // min and shows as 1 h 30 min; 7 200 000 shows as 2 h. Both -1 and a whole day (86 400
            // 000) give an empty text, and texts ending in minutes keep a trailing space.
            assertEquals(listOf("2 min ", "1 h 30 min ", "2 h", "", ""), listOf(125_000L, 5_400_000L, 7_200_000L, -1L, 86_400_000L).map { OrderUtil.getDurationMin(app, it) })
            val trip = Trip().apply { requestDate = "2019-05-01 08:00:00"; estimatedDurationArrive = 900; estimatedDurationMove = 1800 }
            // Before loading, the time is the request plus the arrival estimate: 08:00 UTC plus
            // 900 s is 08:15 UTC, which is 10:15 in Johannesburg.
            assertEquals("10:15 AM", trip.getTripTime())
            trip.originLoadedDriverTime = "2019-05-01 09:00:00"
            // Once loaded, it is the load time plus the move estimate: 09:00 UTC plus 1800 s is
            // 09:30 UTC, or 11:30 local.
            assertEquals("11:30 AM", trip.getTripTime())
            assertEquals("-", Trip().apply { requestDate = "" }.getTripTime())
            assertEquals("-", trip.getTripDuration(app))
            trip.originArriveDriverTime = "2019-05-01 08:10:00"
            trip.destUnloadedDriverTime = "2019-05-01 09:40:30"
            // From 08:10:00 to 09:40:30 is 1 h 30 min 30 s; the seconds are dropped.
            assertEquals("1 h 30 min ", trip.getTripDuration(app))
            // 12 345 m is shown in km with two decimals, while exactly 1000 stays in metres.
            assertEquals(listOf("12.34 km", "1000 m"), listOf(12_345, 1000).map { trip.distance = it; trip.geoLocation })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * Idles briefly, then returns the view of whichever fragment holds the container now, since
     * the app replaces it; the !! fails the test if there is none.
     */
    private fun MainActivity.sheet(): View {
        idle(50)
        return supportFragmentManager.findFragmentById(R.id.container)!!.view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}

/** The driver's app moves trip [id] one step on (trip/accept, arrive, load, deliver, finish). Returns the driver's token. */
fun AppTest.drive(action: String, id: Int, driver: String = call("POST", "login", null, "mail" to "driver1@telverel.test",
        "key" to "driver1pass", "auth_method" to 0)["auth_token"].asString): String {
    // Each step must return ok; when no token is passed in, the default logs the driver in again
    // for this call.
    assertEquals("ok", call("POST", "trip/$action", driver, "trip_id" to id)["status"].asString)
    return driver
}

/** The newest push the server sent reaches the app's messaging service. */
fun AppTest.push() {
    @Suppress("UNCHECKED_CAST")
    val data = servers.outbox().last { it["kind"] == "push" }["data"] as Map<String, String>
    // A new service instance receives the message, and the short idle lets the main looper run
    // what it posts.
    Robolectric.setupService(TelverelFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))
    idle(100)
}
