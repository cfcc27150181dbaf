package com.telverel.client

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.call.CallActivity
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.main.ClientTripFragment
import com.telverel.client.ui.main.MainActivity
import com.telverel.client.ui.main.TripViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import java.util.TimeZone

class ClientTripTest : AppTest() {

    @Test
    fun currentTripFollowsTheDriverUntilItIsFinishedAndRated() {
        signIn()
        LoginController.sendOrDeleteDeviceToken(app, false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val main = launch(MainActivity::class.java)
        idle()
        val id = orderTrip()
        val driver = drive("accept", id)
        push()
        val sheet = main.supportFragmentManager.findFragmentById(R.id.container)!!
        assertTrue(sheet is ClientTripFragment)
        val v = sheet.view!!
        waitUntil { v.text(R.id.driverNameTextView) == "Sipho Dlamini" }
        val trip = call("GET", "trip?trip_id=$id", token())
        val eta = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(trip["request_dt"].asString).time +
                trip["estimated_duration_arrive"].asInt * 1000L
        assertEquals(listOf("Bakkie/White", "GP 12 AB", "Driver on the way to pick-up", "Estimated pickup:", SimpleDateFormat("hh:mm aa").format(eta)),
                listOf(R.id.carTypeTextView, R.id.registrationNumberTextView, R.id.statusTextView, R.id.estTimeLabelTextView, R.id.estTimeTextView).map { v.text(it) })
        assertEquals(3, main.googleMap.markers.size)

        v.findViewById<View>(R.id.helpTextView).performClick()
        val mail = next(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "Trip $id"), listOf(mail.action, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        v.findViewById<View>(R.id.callLayout).performClick()
        val call = next(main)
        assertEquals(listOf(CallActivity::class.java.name, "+27821234567"), listOf(call.component?.className, call.getStringExtra("phone")))

        // Polled every 7 s after the first 10 s; the pushes of these steps are not delivered.
        drive("arrive", id, driver)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitUntil { v.text(R.id.statusTextView) == "Driver at pick-up" }
        drive("load", id, driver)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitUntil { v.text(R.id.estTimeLabelTextView) == "Estimated dropoff:" }
        drive("deliver", id, driver)
        drive("finish", id, driver)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitUntil { v.text(R.id.statusTextView) == "Finished" }
        assertEquals(listOf("R 269.82", "7.98 km"), listOf(v.text(R.id.tripCostTextView), v.text(R.id.tripDistanceTextView)))
        v.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        v.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Thank you for your rating" }
        assertEquals(4.0, call("POST", "login", null, "mail" to "driver1@telverel.test", "key" to "driver1pass", "auth_method" to 0)["avg_rating"].asDouble, 0.0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) !is ClientTripFragment)
    }

    @Test
    fun estimatedTimeFromDirectionsReachesTheViewModel() {
        signIn()
        val id = orderTrip()
        drive("accept", id)
        val vm = TripViewModel(app)
        vm.getTripDetails(id)
        waitUntil { vm.tripDetails.value != null }
        val trip = vm.tripDetails.value!!
        for ((status, lat) in listOf("origin_incoming" to trip.originLat, "origin_loaded" to trip.destinationLat)) {
            vm.directions.value = null
            trip.tripStatus = status
            vm.getEstTimeFromDirections(trip)
            waitUntil { vm.directions.value != null }
            val leg = vm.directions.value!!.routes!![0].legs!![0]
            assertEquals(lat.toDouble(), leg.endAddress!!.lat, 1e-4)
            if (status == "origin_incoming") assertEquals("${trip.estimatedDurationArrive}", leg.duration!!.value)
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}

/** The driver's app moves trip [id] one step on (trip/accept, arrive, load, deliver, finish). Returns the driver's token. */
fun AppTest.drive(action: String, id: Int, driver: String = call("POST", "login", null, "mail" to "driver1@telverel.test",
        "key" to "driver1pass", "auth_method" to 0)["auth_token"].asString): String {
    assertEquals("ok", call("POST", "trip/$action", driver, "trip_id" to id)["status"].asString)
    return driver
}

/** The newest push the server sent reaches the app's messaging service. */
fun AppTest.push() {
    @Suppress("UNCHECKED_CAST")
    val data = servers.outbox().last { it["kind"] == "push" }["data"] as Map<String, String>
    Robolectric.setupService(TelverelFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))
    idle(100)
}
