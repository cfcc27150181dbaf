/*
 * Shows the details of a single trip, chosen by the "tripId" intent extra, and lets the client
 * rate it or file a complaint. onCreate wires the views and then calls setViewModel, whose
 * observers fill the layout whenever the TripViewModel's trip, hasRate or rateTrip LiveData
 * changes. The driver name and the cached map image are read from the local database on plain
 * background threads, and their views are set back on the UI thread. Rating goes from onClick
 * through tripViewModel.rateTrip to the rateTrip observer, then to updateTripRate, which stores
 * the rating locally. On exit, finishActivity returns the rating to the caller once the trip
 * counts as rated.
 */
package com.telverel.client.ui.trips

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import android.arch.lifecycle.ViewModelProviders

import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Driver
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripImage
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.LetUtil
import com.telverel.client.core.utils.SharedPrefUtils
import com.telverel.client.core.utils.TripUtil
import com.telverel.client.ui.main.TripViewModel

class TripDetailsActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var tripViewModel: TripViewModel
    /**
     * Written on a background thread in the trip observer and read back inside runOnUiThread; it
     * stays null until the database lookup finishes.
     */
    var driver: Driver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarToolbar))
        // The shared toolbar layout swaps its menu button for a back arrow here; both the arrow
        // and the complaint button route to onClick.
        findViewById<ImageButton>(R.id.menuButton).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.backButtonImageView).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.backButtonImageView).setOnClickListener(this)
        findViewById<Button>(R.id.fileComplaintButton).setOnClickListener(this)
        // Must run after setContentView, because every observer looks up views by id as soon as it
        // fires.
        setViewModel()
    }

    private fun setViewModel() {
        val tempViewModel = ViewModelProviders.of(this).get(TripViewModel::class.java)
        // The trip id is passed on before any LiveData is observed, and it is -1 when the extra is
        // missing.
        tempViewModel.setTripId(intent.getIntExtra("tripId", -1))
        tripViewModel = tempViewModel
        tripViewModel.hasRate.observe(this, object : Observer<Boolean> {
            override fun onChanged(hasRate: Boolean?) {
                // Only an explicit false enables submitting. Both true and null remove the
                // listener and hide the button.
                if (hasRate == false) {
                    this@TripDetailsActivity.findViewById<Button>(R.id.submitButton).setOnClickListener(this@TripDetailsActivity)
                } else {
                    this@TripDetailsActivity.findViewById<Button>(R.id.submitButton).setOnClickListener(null)
                    this@TripDetailsActivity.findViewById<Button>(R.id.submitButton).visibility = View.GONE
                }
            }
        })
        // The trip LiveData is nullable here, so when it is null no trip observer is registered
        // and the screen keeps its layout defaults.
        tripViewModel.trip?.observe(this, object : Observer<Trip> {
            override fun onChanged(trip: Trip?) {
                Thread(Runnable {
                    val db = AppDatabase.getAppDatabase(this@TripDetailsActivity)
                    this@TripDetailsActivity.driver = db.driverDao()
                            .getDriverWithId(trip?.driverId ?: -1)
                    this@TripDetailsActivity.runOnUiThread {
                        this@TripDetailsActivity.findViewById<TextView>(R.id.driverNametextView).setText(this@TripDetailsActivity.driver?.fullName ?: "-")
                    }
                }).start()
                // A trip counts as finished only when finished is non-zero and
                // destUnloadedDriverTime is set. Otherwise the status text comes from a string
                // resource whose name equals tripStatus, and a lookup that returns 0 leaves the
                // old text in place.
                if (trip == null || trip.finished == 0 || trip.destUnloadedDriverTime == null) {
                    try {
                        val resId = this@TripDetailsActivity.resources.getIdentifier(trip?.tripStatus, "string", this@TripDetailsActivity.packageName)
                        if (resId != 0) {
                            this@TripDetailsActivity.findViewById<TextView>(R.id.orderStatusTextView).text = getString(resId)
                        }
                    } catch (nullPointer: NullPointerException) {
                    }

                } else {
                    this@TripDetailsActivity.findViewById<TextView>(R.id.orderStatusTextView).text = getString(R.string.finished)
                }
                LetUtil.safeLet(trip?.objectCategoryIds, trip?.otherObjects) { objectCategoryIds, otherObjects ->
                    findViewById<GoodsTextView>(R.id.itemsTextView).setCustomText(objectCategoryIds, otherObjects)
                }
                ActivityController.changeColor(this@TripDetailsActivity.findViewById<TextView>(R.id.dateTextView), Color.BLACK)
                // A map image stored for this trip id is shown directly. Otherwise a static map is
                // requested with "lat,lng" strings for origin and destination, and a new TripImage
                // is passed along, tagged with the trip id.
                LetUtil.safeLet(trip, trip?.id) { _, id ->
                    // Use the cached map image if there is one, otherwise request a static map
                    Thread(Runnable {
                        val db = AppDatabase.getAppDatabase(this@TripDetailsActivity)
                        val tripImage = db.tripImageDao().getTripImageWithTripId(id)
                        if (tripImage != null) {
                            // The stored bitmap is copied to an immutable ARGB_8888 bitmap before
                            // it is handed to the ImageView on the UI thread.
                            val bitmapImage = tripImage.image?.copy(Bitmap.Config.ARGB_8888, false)
                            this@TripDetailsActivity.runOnUiThread {
                                this@TripDetailsActivity.findViewById<ImageView>(R.id.mapImageView)
                                        .setImageBitmap(bitmapImage)
                            }
                        } else {
                            val image = TripImage()
                            image.tripId = trip?.id ?: -1
                            val origin = "${trip?.originLat},${trip?.originLng}"
                            val destination: String = "${trip?.destinationLat},${trip?.destinationLng}"
                            val mapImageView = this@TripDetailsActivity.findViewById<ImageView>(R.id.mapImageView)
                            TripUtil.getStaticMapForLocation(mapImageView, origin, destination, image)
                        }
                    }).start()
                }
                // The value shown is the integer stored under "price_per_km" with an "R " prefix,
                // so an unset preference shows "R 0".
                val priceText = "R ${SharedPrefUtils.getInstance(this@TripDetailsActivity).getInt("price_per_km", 0)}"
                this@TripDetailsActivity.findViewById<TextView>(R.id.priceTextView).text = priceText
                if (trip != null) {
                    this@TripDetailsActivity.findViewById<TextView>(R.id.pickupTimeTextView).text = trip.getTime(trip.originLoadedDriverTime)
                    this@TripDetailsActivity.findViewById<TextView>(R.id.dropOffTimeTextView).text = trip.getTime(trip.destUnloadedDriverTime)
                    this@TripDetailsActivity.findViewById<TextView>(R.id.dateTextView).text = trip.getDate(trip.requestDate)
                    this@TripDetailsActivity.findViewById<TextView>(R.id.pickUpAddressTextView).text = trip.originAddress
                    this@TripDetailsActivity.findViewById<TextView>(R.id.dropoffAddressTextView).text = trip.destinationAddress
                    // Rating is only offered for unloaded trips. A ratingByClient of 0.0 means the
                    // trip has not been rated yet, so the submit button and hint are shown.
                    if (trip.destUnloadedDriverTime != null) {
                        if (trip.ratingByClient != 0.0f) {
                            this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).setIsIndicator(true)
                            this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar)
                                    .setRating(trip.ratingByClient.toInt().toFloat())
                            // This marks the trip as already rated, so finishActivity returns the
                            // rating and the submit button is not offered again.
                            tripViewModel.setHasRate(true)
                        } else {
                            this@TripDetailsActivity.findViewById<Button>(R.id.submitButton).setOnClickListener(this@TripDetailsActivity)
                            this@TripDetailsActivity.findViewById<Button>(R.id.submitButton).setVisibility(View.VISIBLE)
                            this@TripDetailsActivity.findViewById<TextView>(R.id.rateDescriptionTextView).setVisibility(View.VISIBLE)
                        }
                    } else {
                        this@TripDetailsActivity.setRateViewVisibility(View.GONE)
                    }
                    // The distance is shown only when none of cancelled, rejected or expired is
                    // set; any one of them shows "-".
                    this@TripDetailsActivity.findViewById<TextView>(R.id.totalDistanceTextView).text = if (trip.cancelled == null && trip.rejected == null && trip.expired == null) trip.geoLocation else "-"
                    this@TripDetailsActivity.findViewById<TextView>(R.id.tripDurationTextView).text = trip.getTripDuration(this@TripDetailsActivity)
                    val car = trip.car
                    if (car != null) {
                        val vehicleType = car.typeOfVehicle
                        // The car type image is chosen by the vehicle type id and is skipped when
                        // either the car or its type is absent.
                        if (vehicleType != null) {
                            TripUtil.displayImage(this@TripDetailsActivity, this@TripDetailsActivity.findViewById<ImageView>(R.id.carTypeImageView), vehicleType.id)
                        }
                    }
                }
            }
        })
        tripViewModel.rateTrip.observe(this, object : Observer<RequestResponse> {
            override fun onChanged(data: RequestResponse?) {
                // The final false argument is passed to ActivityController.isStatusOk together
                // with the response fields, and the local update runs only when that check returns
                // true.
                if (ActivityController.isStatusOk(this@TripDetailsActivity, data?.status, data?.message, data?.error, false)) {
                    updateTripRate()
                }
            }
        })
    }

    /**
     * Locks the rating bar, marks the trip as rated and copies the bar's current rating into the
     * cached Trip. The database update runs off the main thread and is skipped when no trip has
     * loaded.
     */
    private fun updateTripRate() {
        this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).setIsIndicator(true)
        tripViewModel.setHasRate(true)
        if (tripViewModel.trip?.value != null) {
            val tempTrip = tripViewModel.trip?.value!!
            tempTrip.ratingByClient = this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).rating
            Thread(Runnable {
                AppDatabase.getAppDatabase(this@TripDetailsActivity).tripDao()
                        .update(tempTrip)
            }).start()
        }
    }

    /**
     * Hides or shows the whole rating block together: hint, bar, submit button and divider line.
     */
    fun setRateViewVisibility(visibility: Int) {
        this@TripDetailsActivity.findViewById<TextView>(R.id.rateDescriptionTextView).setVisibility(visibility)
        this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).setVisibility(visibility)
        this@TripDetailsActivity.findViewById<Button>(R.id.submitButton).setVisibility(visibility)
        this@TripDetailsActivity.findViewById<View>(R.id.rateLineView).setVisibility(visibility)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submitButton -> {
                // A rating of 0.0 means the user picked nothing, so a toast asks for one.
                // Otherwise the value is truncated to an Int, so 4.5 is sent as 4, and nothing is
                // sent until the trip id is known.
                if (this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).rating != 0.0f) {
                    tripViewModel.trip?.value?.id?.let { tripViewModel.rateTrip(it, this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).rating.toInt()) }
                } else {
                    Toast.makeText(this, getString(R.string.set_rating), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.fileComplaintButton -> {
                if (tripViewModel.trip?.value != null) {
                    // The complaint mail is built from the loaded trip and is silently skipped
                    // before the trip arrives.
                    TripUtil.sendMail(this, tripViewModel.trip?.value!!)
                }
            }
            R.id.backButtonImageView -> {
                finishActivity()
            }
        }
    }

    /**
     * The system back action goes through finishActivity, so it returns the same result as the
     * toolbar arrow.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    private fun finishActivity() {
        // The result is set only when hasRate is true. Otherwise no result is set before finish,
        // and the caller receives the default RESULT_CANCELED with no "rate" extra.
        if (tripViewModel.hasRate?.value == true) {
            val resultIntent = Intent()
            resultIntent.putExtra("rate", this@TripDetailsActivity.findViewById<RatingBar>(R.id.ratingBar).rating.toInt())
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }
}
