/*
 * Shows the user's trip history in a RecyclerView, loaded from the server in pages of 15 through
 * TripsViewModel. Online, a worker thread deletes the logged-in user's stored trips, builds the
 * view model and requests the first page. Offline, it only builds the view model, so saved trips
 * are shown. An observer on the view model's trips creates or refreshes the adapter and registers
 * the scroll listener. The listener asks for the next page once the list reaches its bottom and
 * the loaded count equals the offset lastTrip. A rating returned from another activity is passed
 * to the adapter.
 */
package com.telverel.client.ui.trips

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageButton
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.utils.ActivityController
import kotlinx.android.synthetic.main.activity_trips.*

class TripsActivity : AppCompatActivity() {

    // Page size for every server request.
    private val limit = 15
    // Offset of the next page to request. It starts at limit because the first request uses offset
    // 0.
    private var lastTrip = limit
    // Assigned in onCreate before any observer can register it.
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    private var tripsAdapter: TripsHistoryAdapter? = null
    // Holds whichever loading message the next scroll load shows and the observer dismisses.
    private var snackBar: Snackbar? = null

    private lateinit var tripsViewModel: TripsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trips)

        setSupportActionBar(this.findViewById(R.id.actionBarToolbar)) // Attaching the layout to the toolbar object

        val menu = this.findViewById<ImageButton>(R.id.menuButton)
        menu.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Example: after the first page, 15 trips are loaded and lastTrip is 15, so offset
                // 15 is requested and lastTrip becomes 30. If only 22 trips ever arrive, 22 ≠ 30,
                // and reaching the bottom takes the else branch instead.
                if (!recyclerView.canScrollVertically(1) && lastTrip == tripsViewModel.getLoadedTrips()?.size) {
                    snackBar?.show()

                    if (ActivityController.isNetworkAvailable(this@TripsActivity)) {
                        tripsViewModel.getTripsFromServer(lastTrip, limit)
                        // The offset advances only with a request; offline, the next scroll asks
                        // for the same page.
                        lastTrip += limit
                    } else {
                        ActivityController.createAlertDialog(
                            getString(R.string.no_internet_conn),
                            this@TripsActivity
                        )
                    }
                } else if (!recyclerView.canScrollVertically(1)) {
                    // Once removed, the listener stays off until the observer adds it again on the
                    // next emission of trips.
                    recyclerView.removeOnScrollListener(scrollListener)
                }
            }

        }


        if (ActivityController.isNetworkAvailable(this)) {
            snackBar = Snackbar.make(recyclerView, R.string.loading_trips, Snackbar.LENGTH_LONG)
            snackBar?.show()
            // The stored trips are deleted on this worker before the view model is built and the
            // first page is requested.
            Thread {
                //first clear saved trips
                val user = AppDatabase.getAppDatabase(this).userDao().getLoggedInUser()
                if (user != null) {
                    AppDatabase.getAppDatabase(this).tripDao().deleteAllForUser(user.id)
                }
                setViewModel()
                tripsViewModel.getTripsFromServer(0, limit)
            }.start()
            // The field is replaced right after the first message is shown, so later page loads
            // show the next-trips message.
            snackBar = Snackbar.make(recyclerView, R.string.loading_next_trips, Snackbar.LENGTH_LONG)
        } else {
            snackBar = Snackbar.make(
                recyclerView,
                getString(R.string.saved_trips),
                Snackbar.LENGTH_SHORT
            )
            snackBar?.show()
            Thread {
                setViewModel()
            }.start()
        }

    }

    private fun setViewModel() {
        tripsViewModel = ViewModelProviders.of(this).get(TripsViewModel::class.java)
        // The view model reads the database on the calling worker; observing belongs on the main
        // thread, where the observer touches the views.
        runOnUiThread { tripsViewModel.trips.observe(this, Observer { trips ->
            if (trips != null) {
                if (trips.isNotEmpty()) {
                    // Set the trips history data to the recyclerview
                    if (recyclerView.adapter == null) {
                        tripsAdapter = TripsHistoryAdapter(trips)
                        recyclerView.adapter = tripsAdapter
                        //dismisses the loading message
                        snackBar?.dismiss()

                    } else {
                        // Removing the listener here, before it is re-added below, keeps it from
                        // being registered twice.
                        recyclerView.removeOnScrollListener(scrollListener)

                        tripsAdapter?.userTrips = trips

                        // Example: with 30 trips, positions 15 to 29 are notified, which treats
                        // the last limit entries as the newly loaded page.
                        for (position in trips.size - limit until trips.size) {
                            tripsAdapter?.notifyItemChanged(position)
                        }

                        snackBar?.dismiss()
                    }
                }

            }
            // This runs on every emission, including a null or empty list.
            recyclerView.addOnScrollListener(scrollListener)
        }) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 23 is handled. A missing rate extra gives 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 23) {
            // Get rate and show it on the trip
            if (data != null) {
                val rate = data.getIntExtra("rate", 0)
                tripsAdapter?.setRateOnTrip(rate)
            }
        }
    }
}
