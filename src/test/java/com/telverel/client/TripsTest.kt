/*
 * Tests the trip history and details screens, Trip's text helpers and the Room type converters.
 * TripsActivity loads finished trips in pages of 15, drops stored trips the server no longer lists
 * and stores one map image per trip, keyed by trip id. Offline it shows the stored trips. A row's
 * details button starts TripDetailsActivity. That screen shows goods grouped by room, times,
 * distance and the cached map, mails a complaint, and sends a rating once. The rating is also
 * returned to the list.
 */
package com.telverel.client

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.telverel.client.core.models.Car
import com.telverel.client.core.models.Driver
import com.telverel.client.core.models.Good
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.Vehicle
import com.telverel.client.core.typeConverters.BitmapConverter
import com.telverel.client.core.typeConverters.CarConverter
import com.telverel.client.core.typeConverters.DriverConverter
import com.telverel.client.core.typeConverters.GoodsConverter
import com.telverel.client.core.typeConverters.ListIntegerConverter
import com.telverel.client.core.typeConverters.VehicleConverter
import com.telverel.client.ui.trips.GoodsTextView
import com.telverel.client.ui.trips.TripDetailsActivity
import com.telverel.client.ui.trips.TripsActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

class TripsTest : ClientTest() {
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * The trip ids of the stored map images, used to see which maps were saved.
     */
    private fun images() = inDb { tripImageDao().getAllImages() }.map { it.tripId }

    /** Opens the history and the details of its newest trip from its row. */
    private fun openNewest(): Pair<TripsActivity, Intent> {
        val trips = launch(TripsActivity::class.java)
        // Rows bind asynchronously, so this waits for the first row before clicking its details
        // button.
        waitUntil { list(trips).findViewHolderForAdapterPosition(0) != null }
        list(trips).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.viewDetails).performClick()
        return trips to next(trips)
    }

    @Test
    fun historyClearsStoredTripsLoadsPagesOf15AndShowsSavedTripsOffline() {
        logIn()
        // Sixteen trips are one more than a page of 15, so the second page holds one.
        finishedTrips(16)
        val me = inDb { userDao().getIdLoggedInUser() }
        // Trip 99 exists only locally, so loading the history must delete it.
        inDb { tripDao().insert(Trip().apply { id = 99; clientId = me; objectCategoryIds = arrayListOf() }) }
        val trips = launch(TripsActivity::class.java)
        waitUntil { list(trips).adapter?.itemCount == 15 }
        assertNull(inDb { tripDao().getTripWithId(99) })
        waitUntil { images().isNotEmpty() }
        idle(1000)
        // The maps stored for the first page, compared below after rows are bound again.
        val shown = images()
        // At the bottom offline nothing is fetched; back online the next page still comes.
        offline(true)
        list(trips).smoothScrollBy(0, 100_000)
        // Scrolling to the bottom offline shows the no-connection alert instead of fetching.
        assertEquals(app.getString(R.string.no_internet_conn), alert())
        offline(false)
        list(trips).smoothScrollBy(0, 100_000)
        waitUntil { list(trips).adapter?.itemCount == 16 }
        list(trips).scrollToPosition(0)
        idle(1000)
        // Rows bound again use the stored map instead of storing another.
        assertTrue(shown.isNotEmpty())
        // Those trips' images are still there and in the same order; filtering keeps ids from
        // newly bound rows out of the comparison.
        assertEquals(shown, images().filter { it in shown })
        // Removing the active network directly has the same effect as offline(true).
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = launch(TripsActivity::class.java)
        waitUntil { list(offline).adapter?.itemCount == 16 }
        // Offline all 16 trips come from the database, driver name included.
        waitUntil { list(offline).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.driverNametextView)?.text == "Sipho Dlamini" }
    }

    @Test
    fun detailsShowDriverGoodsByRoomCachedMapTimesAndMailAComplaint() {
        logIn()
        settings()
        // The extra JSON adds "Piano" as another object in room 1, shown below under Living room.
        finishedTrips(1, """[{"room_id":1,"item_description":"Piano"}]""")
        val (_, intent) = openNewest()
        // Opening the list already stores trip 1's map, before the details screen is launched.
        waitUntil { images().size == 1 }
        val d = launch(TripDetailsActivity::class.java, intent)
        waitUntil { text(d, R.id.driverNametextView) == "Sipho Dlamini" && text(d, R.id.itemsTextView).isNotEmpty() }
        // Goods are grouped under their room name, each counted as "n x name", with other objects
        // last.
        assertEquals("Bedroom\n  1 x Bedside table\nLiving room\n  2 x TV\n  Other objects: Piano\n", text(d, R.id.itemsTextView))
        assertEquals("Finished", text(d, R.id.orderStatusTextView))
        assertEquals("R 15", text(d, R.id.priceTextView))
        assertEquals("Sandton City", text(d, R.id.dropoffAddressTextView))
        assertTrue(text(d, R.id.pickupTimeTextView).matches(Regex("\\d\\d:\\d\\d [AP]M")))
        assertTrue(text(d, R.id.totalDistanceTextView).matches(Regex("9\\.\\d+ km")))
        // The duration text ends with a space, as the helper builds it.
        assertEquals("0 min ", text(d, R.id.tripDurationTextView))
        waitUntil { d.findViewById<ImageView>(R.id.mapImageView).drawable != null }
        // The details screen reuses the stored map, so trip 1 still has exactly one image.
        assertEquals(listOf(1), images())
        d.findViewById<View>(R.id.fileComplaintButton).performClick()
        // The complaint mail is wrapped in a chooser intent, so the mail intent is read from
        // EXTRA_INTENT.
        val mail = next(d).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:help@company.example", mail.dataString)
        assertEquals("Trip 1", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun ratingAnUnratedTripSendsItAndReturnsItToTheList() {
        logIn()
        finishedTrips(1)
        val (trips, intent) = openNewest()
        var d = launch(TripDetailsActivity::class.java, intent)
        val submit = d.findViewById<View>(R.id.submitButton)
        waitUntil { submit.visibility == View.VISIBLE }
        submit.performClick()
        // Submitting with no stars only shows a toast and sends nothing.
        assertEquals(d.getString(R.string.set_rating), ShadowToast.getTextOfLatestToast())
        d.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        submit.performClick()
        // The rating is saved locally and, on the next line, checked on the server.
        waitUntil { inDb { tripDao().getTripWithId(1) }!!.ratingByClient == 4f }
        assertEquals(4, call("GET", "trip?trip_id=1", token())["rating_by_client"].asInt)
        d.onBackPressed()
        // Going back returns RESULT_OK with the rating under "rate", which the list receives on
        // the next line.
        assertEquals(Activity.RESULT_OK, shadowOf(d).resultCode)
        assertEquals(4, shadowOf(d).resultIntent.getIntExtra("rate", 0))
        shadowOf(trips).receiveResult(intent, Activity.RESULT_OK, shadowOf(d).resultIntent)
        // A rated trip shows its stars and offers no second rating.
        d = launch(TripDetailsActivity::class.java, intent)
        waitUntil { d.findViewById<RatingBar>(R.id.ratingBar).rating == 4f }
        assertEquals(View.GONE, d.findViewById<View>(R.id.submitButton).visibility)
    }

    @Test
    fun goodsAreCountedAndGroupedByRoomWithOtherObjects() {
        settings()
        // setCustomText takes the good ids, with repeats, and a JSON list of other objects, each
        // with a room id.
        fun goods(ids: List<Int>, others: String) = GoodsTextView(app).apply { setCustomText(ArrayList(ids), others) }
        // Example: id 13 three times gives "3 x Chair" under Kitchen, and id 3 twice gives "2 x
        // TV" under Living room. Room 3's "Plant" joins Kitchen and room 1's "Rug" joins Living
        // room.
        val v = goods(listOf(13, 3, 13, 3, 13), """[{"room_id":3,"item_description":"Plant"},{"room_id":1,"item_description":"Rug"}]""")
        // Other objects that are not valid JSON are left out, but the counted goods still show.
        val bad = goods(listOf(13, 3, 13), "not json")
        waitUntil { v.text.isNotEmpty() && bad.text.isNotEmpty() }
        assertEquals("Kitchen\n  3 x Chair\n  Other objects: Plant\nLiving room\n  2 x TV\n  Other objects: Rug\n", v.text.toString())
        assertEquals("Kitchen\n  2 x Chair\nLiving room\n  1 x TV\n", bad.text.toString())
    }

    @Test
    fun tripTextsForTimesDatesDistancesAndDuration() {
        val zone = TimeZone.getDefault()
        // A fixed zone makes the time conversions repeatable; the zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Johannesburg"))
        try {
            val t = Trip()
            // Source times are read as UTC: 13:05 plus two hours in Johannesburg gives 03:05 PM.
            assertEquals("03:05 PM", t.getTime("2019-03-01 13:05:00"))
            assertEquals("-", t.getTime(null))
            // A value without a date part gives "-".
            assertEquals("-", t.getTime("13:05"))
            assertEquals("01/03/2019", t.getDate("2019-03-01 23:30:00"))
            // A date that cannot be parsed is returned unchanged.
            assertEquals("yesterday", t.getDate("yesterday"))
            assertEquals("R 150.0", t.apply { cost = 150f }.costLabel)
            assertEquals("1000 m", t.apply { distance = 1000 }.geoLocation)
            // 1000 m or less stays in metres; 12345 m becomes 12.345 km, shown as "12.34 km".
            assertEquals("12.34 km", t.apply { distance = 12345 }.geoLocation)
            // Without the arrive and unload times there is no duration.
            assertEquals("-", t.getTripDuration(app))
            t.originArriveDriverTime = "2019-03-01 10:00:00"
            t.destUnloadedDriverTime = "2019-03-01 11:30:59"
            // From 10:00:00 to 11:30:59 is 1 h 30 min 59 s; seconds are dropped.
            assertEquals("1 h 30 min ", t.getTripDuration(app))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun typeConvertersRoundTripTheirValuesAndKeepNulls() {
        val v = Vehicle().apply { id = 2; name = "Small truck"; capacity = 12f }
        val car = CarConverter().run { toCar(toString(Car(3, "Red", "GP 56 EF", v))) }!!
        assertEquals("GP 56 EF Small truck", "${car.plateNumber} ${car.typeOfVehicle!!.name}")
        val d = DriverConverter().run { toDriver(toString(Driver().apply { fullName = "Sipho"; locationLat = -26.2 })) }!!
        assertEquals("Sipho -26.2", "${d.fullName} ${d.locationLat}")
        // Each call must return null; any non-null value would be taken by ?: and fail assertNull.
        assertNull(CarConverter().toCar(null) ?: CarConverter().toString(null) ?: DriverConverter().toDriver(null) ?: DriverConverter().toString(null))
        val goods = GoodsConverter().run { toGoods(toString(arrayListOf(Good(1, "Sofa", "Living room", false, 2f), Good(9, "Piano", "Office", true)))) }
        // The four-argument Good leaves the volume at 0.0.
        assertEquals("[Sofa Living room false 2.0, Piano Office true 0.0]", goods.map { "${it.name} ${it.room} ${it.otherObject} ${it.volume}" }.toString())
        assertEquals(1, JSONArray(GoodsConverter().toString(arrayListOf(Good(1, "Sofa", "Living room", false, 2f)))).length())
        // The list converter keeps duplicates and order.
        assertEquals(arrayListOf(3, 3, 8), ListIntegerConverter().run { toInteger(toString(arrayListOf(3, 3, 8))) })
        assertEquals(12f, VehicleConverter().run { toVehicle(toString(v)) }.capacity)
        val bmp = BitmapConverter().run { toBitmap(toBytes(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888))) }!!
        // The bitmap comes back at its original 8 by 4 size.
        assertEquals(8 to 4, bmp.width to bmp.height)
        assertNull(BitmapConverter().toBitmap(null) ?: BitmapConverter().toBytes(null))
    }
}
