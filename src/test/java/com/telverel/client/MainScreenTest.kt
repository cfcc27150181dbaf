/*
 * Runs MainActivity with a fixed geocoder and simulated location fixes. It covers the permission
 * and location-settings requests, the menu's screen launches, and the order-now flow from pick-up
 * to a cancelled trip. FixedGeocoder turns any point into the line "At lat,lng", which is why the
 * pick-up texts read that way. The top-level helpers feed, addPaymentId, pickUp, dropOff and
 * orderTrip sit outside the class, and OrderTest reuses pickUp, dropOff and addPaymentId.
 * orderTrip runs addPaymentId first so that the server holds a payment method when the trip is
 * created.
 */
package com.telverel.client

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telverel.client.core.location.CoreLocation
import com.telverel.client.core.models.Address
import com.telverel.client.core.utils.Constants
import com.telverel.client.ui.account.AccountActivity
import com.telverel.client.ui.help.HelpActivity
import com.telverel.client.ui.main.MainActivity
import com.telverel.client.ui.main.OrderNowTripFragment
import com.telverel.client.ui.order.OrderActivity
import com.telverel.client.ui.order.OrderViewModel
import com.telverel.client.ui.payment.PaymentAPIActivity
import com.telverel.client.ui.trips.TripsActivity
import com.telverel.client.ui.tutorial.TutorialActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.parceler.Parcels
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * Every test in this class gets FixedGeocoder in place of Geocoder.
 */
@Config(shadows = [FixedGeocoder::class])
class MainScreenTest : AppTest() {

    @Test
    fun mainScreenAsksForLocationStoresItAndOpensTheMenuScreens() {
        logIn()
        val main = launch(MainActivity::class.java)
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(Constants.REQUEST_PERMISSION, asked.requestCode)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The results array pairs DENIED with the first requested permission and GRANTED with the
        // second. The screen still goes on to store the fed location and turn on the my-location
        // layer.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED))
        feed(-26.2, 28.04)
        waitUntil { inDb { userLocationDao().getLocationUserLoggedIn() }?.latitude == -26.2 }
        assertTrue(main.googleMap.isMyLocationEnabled)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is OrderNowTripFragment)
        assertTrue(main.isBottomViewUp())
        // Logout maps to null because it opens a confirmation dialog rather than a screen; that
        // dialog's message is checked after the loop.
        for ((item, screen) in listOf(R.id.accountMenuItem to AccountActivity::class, R.id.tripsMenuItem to TripsActivity::class,
                R.id.paymentMenuItem to PaymentAPIActivity::class, R.id.helpMenuItem to HelpActivity::class,
                R.id.tutorialMenuItem to TutorialActivity::class, R.id.logoutMenuItem to null)) {
            main.findViewById<View>(R.id.menuButton).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
            if (screen != null) assertEquals(screen.java.name, next(main).component?.className)
        }
        assertEquals(main.getString(R.string.sure_logout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun locationSettingsResultStartsUpdatesAndClearUiResetsTheSheet() {
        logIn()
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        // Location is switched off while permission is granted, so MainActivity asks for the
        // location settings screen instead of starting updates.
        location.setLocationEnabled(false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val main = launch(MainActivity::class.java)
        idle()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Constants.REQUEST_LOCATION_SETTINGS, settings.requestCode)
        location.setLocationEnabled(true)
        // Location is switched back on before the OK result arrives, and the fed point then yields
        // exactly one marker.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, Intent())
        feed(-26.2044, 28.0597)
        waitUntil { main.googleMap.markers.size == 1 }
        // Started twice, the updates stop with one call.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, Intent())
        CoreLocation.stopLocationUpdate(main)
        assertTrue(location.locationUpdateListeners.isEmpty())
        val before = main.supportFragmentManager.findFragmentById(R.id.container)
        val order = Intent(main, OrderActivity::class.java)
        main.startActivityForResult(order, Constants.NEW_ORDER)
        // A clear_ui extra on the NEW_ORDER result must put a new OrderNowTripFragment in the
        // container. The identity check fails if the old instance is kept.
        shadowOf(main).receiveResult(order, Activity.RESULT_OK, Intent().putExtra("clear_ui", true))
        idle()
        val after = main.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(after is OrderNowTripFragment && after !== before)
    }

    @Test
    fun orderNowTakesThePickUpFromTheLocationAndTheDropOffFromPlaceSearch() {
        logIn()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val main = launch(MainActivity::class.java)
        idle()
        feed(-26.2044, 28.0597)
        val view = main.supportFragmentManager.findFragmentById(R.id.container)!!.view!!
        // The pick-up text comes from FixedGeocoder: -26.2044, 28.0597 becomes "At
        // -26.2044,28.0597".
        waitUntil { view.findViewById<TextView>(R.id.pickupTextView).text == "At -26.2044,28.0597" }
        val search = view.findViewById<EditText>(R.id.destinationEditText)
        search.setText("melrose")
        // The search runs on IME_ACTION_SEARCH, and exactly one place must come back for the typed
        // text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = view.findViewById<ListView>(R.id.placesListView)
        waitUntil { list.adapter?.count == 1 }
        assertEquals("Melrose Arch, Melrose Blvd, Melrose North", list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        // Positions are rounded to four decimals, so -26.13301 would become -26.133 and the check
        // ignores the lookup's last digits.
        fun markers() = main.googleMap.markers.map { Math.round(it.options.position.latitude * 1e4) / 1e4 to Math.round(it.options.position.longitude * 1e4) / 1e4 }
        assertEquals(listOf(-26.2044 to 28.0597, -26.133 to 28.0685), markers())
        view.findViewById<View>(R.id.orderNowButton).performClick()
        val order = shadowOf(main).nextStartedActivityForResult
        assertEquals(Constants.NEW_ORDER, order.requestCode)
        // Both addresses travel as Parceler-wrapped extras and are read back with Parcels.unwrap.
        val from = Parcels.unwrap<Address>(order.intent.getParcelableExtra("origin_address"))
        val to = Parcels.unwrap<Address>(order.intent.getParcelableExtra("destination_address"))
        assertEquals(listOf("At -26.2044,28.0597", "Melrose Arch, Melrose Blvd, Melrose North"), listOf(from.address, to.address))
        assertEquals(-26.133, to.lat, 1e-9)

        // OrderActivity's answer: the trip waits for a driver, and the user cancels it.
        val id = orderTrip()
        // The TRIP_INITIATED text becomes the status line, and TRIP_ID names the trip that the
        // cancel button then cancels on the server.
        shadowOf(main).receiveResult(order.intent, Activity.RESULT_OK,
                Intent().putExtra(Constants.TRIP_INITIATED, main.getString(R.string.assigning_driver)).putExtra(Constants.TRIP_ID, id))
        idle()
        val waiting = main.supportFragmentManager.findFragmentById(R.id.container)!!.view!!
        assertEquals(main.getString(R.string.assigning_driver), waiting.findViewById<TextView>(R.id.orderStatusTextView).text)
        waiting.findViewById<View>(R.id.cancelTripButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your trip was cancelled" }
        assertEquals("cancelled", call("GET", "trip?trip_id=$id", token())["trip_status"].asString)
        assertEquals(View.VISIBLE, main.supportFragmentManager.findFragmentById(R.id.container)!!.view!!.findViewById<View>(R.id.orderLayout).visibility)
        // After the cancel, only the pick-up marker is left.
        waitUntil { markers() == listOf(-26.2044 to 28.0597) }
    }
}

/** The device's geocoder: one address line naming the point. */
@Implements(Geocoder::class)
class FixedGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(android.location.Address(Locale.ROOT).apply { setAddressLine(0, "At $lat,$lng") })
}

/**
 * Pushes one fix with provider name "passive" into the application's shadow LocationManager, so
 * the app's registered location listeners receive it.
 */
fun feed(lat: Double, lng: Double) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        .simulateLocation(Location("passive").apply { latitude = lat; longitude = lng })

/** The client's payment method as the checkout saves it on the server. */
fun AppTest.addPaymentId() {
    // Fetches a checkout id and saves it as the client's registration_id; both requests use the
    // logged-in token.
    val checkout = call("GET", "payment/checkout", token())["checkout_id"].asString
    call("POST", "client/payment_method", token(), "registration_id" to checkout)
}

/**
 * The same point as the fixes fed above, so the pick-up coordinates agree across tests.
 */
fun pickUp() = Address("1 Fox St, Jeppestown", null, -26.2044, 28.0597)

fun dropOff() = Address("Melrose Arch, Melrose Blvd", null, -26.133, 28.0685)

/** Orders a trip of one sofa through OrderViewModel, with a payment id on the server. */
fun AppTest.orderTrip(): Int {
    addPaymentId()
    val vm = OrderViewModel(app)
    vm.originAddress = pickUp()
    vm.destinationAddress = dropOff()
    // One room holding the single pair (1, 1), marked checked at the same index; checkedGoodsCount
    // is set by hand to that one checked entry.
    vm.nrItems.add(arrayListOf(android.util.Pair(1, 1)))
    vm.checkedItems.add(arrayListOf(true))
    vm.checkedGoodsCount = 1
    vm.estimateTrip()
    // createTrip is only called after an estimate has come back, and the id is read only once
    // initiateTrip is set.
    waitUntil { vm.estimateTrip.value != null }
    vm.createTrip()
    waitUntil { vm.initiateTrip.value != null }
    return vm.initiateTrip.value!!.id
}
