/*
 * Gives the trips screen a live database query of the logged-in user's trips and a way to ask the
 * server for more trips, one page at a time.
 */
package com.telverel.client.ui.trips

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData

import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Trip
import com.telverel.client.core.request.GetTripsRequest

class TripsViewModel(application: Application) : AndroidViewModel(application) {
    var trips: LiveData<List<Trip>>

    init {
        val user = AppDatabase.getAppDatabase(application).userDao().getLoggedInUser()
        // With no logged-in user, the query runs for user id 0.
        val userId = user?.id ?: 0
        trips = AppDatabase.getAppDatabase(application).tripDao().getAllTripsByUserLive(userId)
    }

    fun getLoadedTrips(): List<Trip>? {
        // This returns null until the LiveData has delivered a value.
        return trips.value
    }

    fun getTripsFromServer(start: Int, limit: Int){
        val params : HashMap<String, Any> = HashMap()
        // Each call sends is_finished=1 with a start offset and a limit, for example start 20 and
        // limit 10.
        params["is_finished"] = 1
        params["start"] = start
        params["limit"] = limit

        GetTripsRequest(getApplication<Application>()).execute(params)
    }
}
