/*
 * Main map screen with a bottom sheet that hosts the order and trip fragments. onCreate expands
 * the sheet, wires the menu and asks for the map; onMapReady stores the map, starts location and
 * opens either the trip named in the intent or a new order fragment. Later trips arrive through
 * onNewIntent or, while resumed, the local order broadcast, and both go through openTrip. Activity
 * results restart location updates after a settings change, or reset or update the order view when
 * the order screen returns.
 */
package com.telverel.client.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageButton
import android.widget.PopupMenu
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.telverel.client.R
import com.telverel.client.core.location.CoreLocation
import com.telverel.client.core.utils.Constants
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.account.AccountActivity
import com.telverel.client.ui.help.HelpActivity
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.payment.PaymentAPIActivity
import com.telverel.client.ui.trips.TripsActivity
import com.telverel.client.ui.tutorial.TutorialActivity

class MainActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Set only in onMapReady; code that reads it, such as the permission and activity result
     * handlers, must run after the map is ready or the read throws.
     */
    lateinit var googleMap: GoogleMap
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    // Trip updates pushed while this screen is open arrive as the "order" local broadcast.
    private val orderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uses the broadcast's own intent, not the activity's, so the trip shown is the one
            // just pushed.
            openTrip(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.container))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        findViewById<ImageButton>(R.id.menuButton).setOnClickListener { showMenu(it) }
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    /**
     * The fragments draw on the map, so the first one is opened only once the map is there.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        CoreLocation.locationRequest(this, map)
        if (intent.hasExtra(Constants.TRIP_ID)) openTrip(intent)
        else OrderUtil.openFragment(this, OrderNowTripFragment())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent, such as in onMapReady while the
        // map is still loading, see this newest one.
        setIntent(intent)
        // An intent without a trip id leaves the current fragment in place.
        if (intent.hasExtra(Constants.TRIP_ID)) openTrip(intent)
    }

    // Registered before super.onResume, where TelverelApplication replays a push kept while the app was closed.
    override fun onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, IntentFilter(TelverelFirebaseMessagingService.REQUEST_ORDER))
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Unregistered on pause, so order broadcasts sent while the screen is not in front do not
        // reach it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver)
    }

    /**
     * True only in STATE_EXPANDED; dragging, settling and collapsed all count as down.
     */
    fun isBottomViewUp() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    fun collapseBottomView() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Shows the trip named by the "trip_id" extra; the push type "notification_id" becomes the
     * fragment's "notification" argument.
     */
    private fun openTrip(intent: Intent) {
        val bundle = Bundle().apply {
            // Missing extras default to 0. Example: trip_id 42 with no notification_id gives
            // arguments trip_id 42 and notification 0.
            putInt(Constants.TRIP_ID, intent.getIntExtra(Constants.TRIP_ID, 0))
            putInt("notification", intent.getIntExtra("notification_id", 0))
        }
        OrderUtil.openFragment(this, ClientTripFragment().apply { arguments = bundle })
        // Expanded again for each trip opened, so the new fragment is seen even if the sheet was
        // collapsed.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showMenu(anchor: View) {
        PopupMenu(this, anchor).apply {
            menuInflater.inflate(R.menu.main_menu, menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.accountMenuItem -> startActivity(Intent(this@MainActivity, AccountActivity::class.java))
                    R.id.tripsMenuItem -> startActivity(Intent(this@MainActivity, TripsActivity::class.java))
                    R.id.paymentMenuItem -> startActivity(Intent(this@MainActivity, PaymentAPIActivity::class.java))
                    R.id.helpMenuItem -> startActivity(Intent(this@MainActivity, HelpActivity::class.java))
                    R.id.tutorialMenuItem -> startActivity(Intent(this@MainActivity, TutorialActivity::class.java))
                    R.id.logoutMenuItem -> LoginController.logout(this@MainActivity, null)
                }
                // Every click, listed item or not, is reported as handled.
                true
            }
            show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // CoreLocation asks under 111 and leaves the retry after a grant to this screen.
        if (requestCode == Constants.REQUEST_PERMISSION && grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            CoreLocation.locationRequest(this, googleMap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Location settings switched on by the user (333): updates start now.
            Constants.REQUEST_LOCATION_SETTINGS -> CoreLocation.startLocationUpdates(this, googleMap)
            Constants.NEW_ORDER -> data?.let {
                // clear_ui wins when both it and TRIP_INITIATED are present; data with neither
                // does nothing.
                if (it.getBooleanExtra("clear_ui", false)) {
                    OrderUtil.refreshViewAfterTrip(this)
                } else if (it.hasExtra(Constants.TRIP_INITIATED)) {
                    // The new trip waits for a driver; its status text and id go to the order fragment.
                    val bundle = Bundle().apply {
                        // The key is the text of the order_status string resource, so the fragment
                        // must read it with that same resource.
                        putString(getString(R.string.order_status), it.getStringExtra(Constants.TRIP_INITIATED))
                        putInt(Constants.TRIP_ID, it.getIntExtra(Constants.TRIP_ID, 0))
                    }
                    OrderUtil.openFragment(this, OrderNowTripFragment().apply { arguments = bundle })
                }
            }
        }
    }
}
