/*
 * Sends a trip rating to the server and publishes the parsed reply through the trip view model's
 * rateTrip LiveData, with null standing for any failure.
 */
package com.telverel.client.core.request

import android.app.Application
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.ui.main.TripViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RateTripRequest(private val tripViewModel: TripViewModel) : BaseRetrofitRequest() {
    override fun execute(fieldMap: HashMap<String, Any>) {
        val api = ApiClient.getInstance(tripViewModel.getApplication<Application>()).run {
            client.create(ApiInterface::class.java)
        }
        val call = api.sendRateToServer(fieldMap)
        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(call: Call<RequestResponse>?, response: Response<RequestResponse>?) {
                // body() is null for a non-2xx reply, so an HTTP error reaches observers as null,
                // the same as a network failure; assigning value rather than posting it requires
                // this callback to run on the main thread.
                tripViewModel.rateTrip.value = response?.body()
            }
            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                t?.printStackTrace()
                tripViewModel.rateTrip.value = null
            }
        })
    }
}
