/*
 * Fetches the one trip that matches the given fields and publishes it to
 * tripViewModel.tripDetails, or null on a network failure.
 */
package com.telverel.client.core.request

import com.telverel.client.core.models.Trip
import com.telverel.client.ui.main.TripViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetTripRequest(private val tripViewModel: TripViewModel): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
        val apiService =
                ApiClient.getInstance(tripViewModel.getApplication()).client.create(ApiInterface::class.java)
        val call = apiService.getTrip(fieldMap)

        call.enqueue(object: Callback<Trip> {
            override fun onResponse(
                call: Call<Trip>?,
                response: Response<Trip>?
            ) {
                // Not gated on isSuccessful; for a non-2xx reply Retrofit's body() is null, so
                // null is published in that case too.
                tripViewModel.tripDetails.value = response?.body()
            }

            override fun onFailure(call: Call<Trip>?, t: Throwable?) {
                t?.printStackTrace()
                tripViewModel.tripDetails.value = null
            }
        })
    }
}
