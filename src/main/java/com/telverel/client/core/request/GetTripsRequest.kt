/*
 * Downloads the trips that match the given fields and stores them, with their drivers, in the
 * local AppDatabase instead of publishing them. Only a successful reply with a body and a non-null
 * trips list is saved. Every other outcome is logged or ignored, so nothing signals the caller.
 */
package com.telverel.client.core.request

import android.app.Application
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetTripsRequest(private val application: Application): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
        val apiService =
                ApiClient.getInstance(application).client.create(ApiInterface::class.java)
        val call = apiService.getTrips(fieldMap)

        call.enqueue(object: Callback<TripsResponse> {
            override fun onResponse(
                call: Call<TripsResponse>?,
                response: Response<TripsResponse>?
            ) {
                if (response?.isSuccessful == true && response.body() != null) {
                    val trips = response.body()?.trips
                    trips?.let { saveTrips(trips) }
                }
            }

            override fun onFailure(call: Call<TripsResponse>?, t: Throwable?) {
                t?.printStackTrace()
            }
        })
    }

    /**
     * Runs on a new thread, outside the Retrofit callback. All trips are inserted first in one
     * insertAll call, and then each trip's non-null driver is inserted one at a time; an empty
     * list leads to no driver inserts.
     */
    private fun saveTrips(trips: ArrayList<Trip>) {

        val thread = Thread(Runnable {

            AppDatabase.getAppDatabase(application).tripDao().insertAll(trips)

            trips.forEach {
                // also saving the associated driver for each trip
                it.driver?.let { driver ->
                    AppDatabase.getAppDatabase(application).driverDao().insert(driver)
                }
            }
        })

        thread.start()
    }
}
