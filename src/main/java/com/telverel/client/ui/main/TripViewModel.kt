/*
 * Holds the trip screen's state as LiveData and starts the network requests that fill it: trip
 * details, rating, nearby places and driver directions, each request being handed this view model.
 * The trip field follows tripId: setting an id through setTripId swaps the observed database query
 * to that trip's row.
 */
package com.telverel.client.ui.main

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.DirectionsAPIResponse
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.UserLocation
import com.telverel.client.core.models.places.Place
import com.telverel.client.core.request.GetDirectionsRequest
import com.telverel.client.core.request.GetPlacesRequest
import com.telverel.client.core.request.GetTripRequest
import com.telverel.client.core.request.RateTripRequest

class TripViewModel(application: Application) : AndroidViewModel(application) {
    val tripDetails = MutableLiveData<Trip>()
    val rateTrip = MutableLiveData<RequestResponse>()
    val places = MutableLiveData<ArrayList<Place>>()
    val directions = MutableLiveData<DirectionsAPIResponse>()
    /**
     * An unset value or -1 means no trip is tracked.
     */
    var tripId: MutableLiveData<Int> = MutableLiveData()
    var hasRate = MutableLiveData<Boolean>()

    /**
     * Starts at false so getHasRateValue returns false rather than null before any setHasRate
     * call.
     */
    init {
        hasRate.value = false
    }

    /**
     * switchMap runs only while trip has an active observer. When the id is null or -1 the
     * function returns null, which detaches the previous database source, so trip keeps its last
     * value and emits nothing new.
     */
    val trip: LiveData<Trip>? = Transformations.switchMap(tripId) {
        if (tripId.value == null || tripId.value == -1) {
            null
        } else {
            AppDatabase.getAppDatabase(application).tripDao().getLiveTripWithId(tripId.value!!)
        }
    }

    fun setTripId(tripId: Int) {
        this.tripId.value = tripId
    }

    fun setHasRate(isVisible: Boolean) {
        this.hasRate.value = isVisible
    }

    fun getHasRateValue(): Boolean? {
        return hasRate.value
    }

    /**
     * Returns null until trip is observed and the database has delivered a row.
     */
    fun getTripValue(): Trip? {
        return trip?.value
    }

    /**
     * A null userLocation becomes the text "null,null", because Kotlin's toString() on a null
     * value gives "null".
     */
    fun getPlaces(userLocation: UserLocation?, keyword: String) {
        val location = StringBuilder().append(userLocation?.latitude.toString())
            .append(",").append(userLocation?.longitude.toString()).toString()
        val queryMap = HashMap<String, Any>()
        queryMap["key"] = getApplication<Application>().getString(R.string.places_api_key)
        queryMap["keyword"] = keyword
        queryMap["location"] = location
        queryMap["radius"] = "10000"

        GetPlacesRequest(this).execute(queryMap)
    }

    /**
     * Get the trip Details
     */
    fun getTripDetails(tripId: Int) {
        val fields = HashMap<String, Any>()
        fields["trip_id"] = tripId

        GetTripRequest(this).execute(fields)
    }

    /**
     * Send Rate value to the api
     */
    fun rateTrip(tripId: Int, ratingValue: Int) {
        val fields = HashMap<String, Any>()
        fields["rating"] = ratingValue
        fields["trip_id"] = tripId
        fields["message"] = ""

        RateTripRequest(this).execute(fields)
    }


    /**
     * The route starts at the driver's current position; a missing driver makes the origin
     * "null,null".
     */
    fun getEstTimeFromDirections(trip: Trip) {
        // Destination of route: the pickup point while the driver is on the way, otherwise the drop-off point
        val destination: String
        // For example, status "origin_incoming" with origin 10.5, -66.9 sends destination
        // "10.5,-66.9".
        if (trip.tripStatus == "origin_incoming") {
            destination = trip.originLat.toString() + "," + trip.originLng
        } else {
            destination = trip.destinationLat.toString() + "," + trip.destinationLng
        }
        val fields = HashMap<String, Any>()
        fields["key"] = getApplication<Application>().getString(R.string.maps_api_key)
        fields["origin"] = trip.driver?.locationLat.toString() + "," + trip.driver?.locationLng
        fields["destination"] = destination

        GetDirectionsRequest(this).execute(fields)
    }
}
