/*
 * Shows the user's trips as rows that each show a map image, driver name, car type, fare, times
 * and date. The map and driver lookups read the local database on background threads and post
 * results through a main-looper Handler, dropping them if the row has been rebound to another
 * position. Tapping "view details" records the row's position in clickedTrip and opens
 * TripDetailsActivity for a result. setRateOnTrip must follow that tap, because it uses the
 * recorded position to store a rating and redraw that row.
 */
package com.telverel.client.ui.trips

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripImage
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.TripUtil

class TripsHistoryAdapter(var userTrips: List<Trip>?): RecyclerView.Adapter<TripsHistoryAdapter.TripViewHolder>(){
    inner class TripViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.findViewById<TextView>(R.id.viewDetails).setOnClickListener(this)

            ActivityController.changeColor(itemView.findViewById<TextView>(R.id.dateTextView), Color.BLACK)
        }

        override fun onClick(view: View?) {
            // The position is kept so that a later setRateOnTrip call knows which trip to update.
            clickedTrip = adapterPosition
            val context = view?.context
            val tripDetailsIntent = Intent(view?.context, TripDetailsActivity::class.java)
            val trip = userTrips?.get(clickedTrip)
            // The details screen receives -1 when the trip or its id is null.
            tripDetailsIntent.putExtra("tripId", trip?.id ?: -1)
            // Request code for the trip details screen
            (context as Activity).startActivityForResult(tripDetailsIntent, 23)
        }
    }

    /**
     * -1 means no tap is waiting for a rating; any other value is the index of the last tapped
     * row.
     */
    private var clickedTrip = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trip, parent, false)
        return TripViewHolder(view)
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount() = userTrips?.size ?: 0

    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        holder.itemView.let {
            // With a null list the whole binding is skipped and the row keeps its old content.
            val trip = userTrips?.get(position) ?: return@let

            // Set map image
            var image: TripImage? = null
            val mainHandler = Handler(Looper.getMainLooper())

            // The database read and the check below both run on this background thread, so the
            // view is touched only through mainHandler or TripUtil.
            Thread(Runnable {
                val context = it.findViewById<ImageView>(R.id.mapImageView).context
                image = AppDatabase.getAppDatabase(context).tripImageDao().getTripImageWithTripId(trip.id)

            if (image != null) {
                val tripImage = image?.image
                Thread(Runnable {
                    // Passing false produces an immutable ARGB_8888 copy; this copy is the bitmap
                    // Glide later loads.
                    val imageCopied = tripImage?.copy(Bitmap.Config.ARGB_8888, false)
                    if (imageCopied != null) {
                        mainHandler.post(Runnable {
                            // A row recycled for another trip meanwhile keeps that trip's map.
                            if (holder.adapterPosition != position) return@Runnable
                            val context = it.findViewById<ImageView>(R.id.mapImageView).context
                            val mapImageView = it.findViewById<ImageView>(R.id.mapImageView)
                            displayImage(context, mapImageView, imageCopied)
                        })
                    }
                }).start()

            } else {
                // With no stored image, a new TripImage tied to this trip id goes to TripUtil
                // along with "lat,lng" strings for the origin and destination.
                val tripImage = TripImage()
                tripImage.tripId = trip.id
                val originLatLng = "${trip.originLat},${trip.originLng}"
                val destinationLatLng = "${trip.destinationLat},${trip.destinationLng}"
                TripUtil.getStaticMapForLocation(it.findViewById(R.id.mapImageView), originLatLng, destinationLatLng, tripImage)
            }
            }).start()

            // Set driver name
            var driverName: String? = null
            Thread(Runnable {
                // A null driverId is looked up as -1, and a missing driver leaves driverName null,
                // so the row shows "-".
                driverName = AppDatabase.getAppDatabase(it.context). driverDao().getDriverWithId(trip.driverId?:-1)?.let{ it.fullName}
                mainHandler.post(Runnable {
                    // A row recycled for another trip meanwhile keeps that trip's driver.
                    if (holder.adapterPosition == position) it.findViewById<TextView>(R.id.driverNametextView).text = driverName?:"-"
                })
            }).start()

            // Set CarType
            val carType = trip?.car?.typeOfVehicle
            if (carType != null) {
                TripUtil.displayImage(it.findViewById<ImageView>(R.id.carTypeImageView).context, it.findViewById<ImageView>(R.id.carTypeImageView), carType?.id)
            } else {
                // Clearing the image with resource 0 keeps a recycled row from showing the
                // previous trip's car.
                it.findViewById<ImageView>(R.id.carTypeImageView).setImageResource(0)
            }

            // Set total fare
            it.findViewById<TextView>(R.id.totalFareTextView).text = trip.costLabel

            // Set pickup and drop off time
            it.findViewById<TextView>(R.id.pickupTimeTextView).text = trip.getTime(trip.originLoadedDriverTime)
            it.findViewById<TextView>(R.id.dropOffTimeTextView).text = trip.getTime(trip.destUnloadedDriverTime)

            // Set date
            it.findViewById<TextView>(R.id.dateTextView).text = trip.getDate(trip.requestDate)
        }
    }

    /**
     * Glide loads the bitmap into the view for the given context.
     */
    private fun displayImage(context: Context, imageView: ImageView, bitmap: Bitmap) {
        Glide.with(context).load(bitmap).into(imageView)
    }

    /**
     * For example, after row 3 is tapped, setRateOnTrip(4) sets that trip's ratingByDriver to 4.0
     * and redraws row 3. clickedTrip is then reset to -1, so any repeated call changes nothing
     * until the next tap.
     */
    fun setRateOnTrip(rateOnTrip: Int) {
        if (clickedTrip != -1) {
            userTrips?.get(clickedTrip)?.ratingByDriver = rateOnTrip.toFloat()
            notifyItemChanged(clickedTrip)
            clickedTrip = -1
        }
    }
}
