/*
 * Starts a trip by posting the order fields to trip/initiate and storing the TripInitiateResponse
 * in OrderViewModel.initiateTrip, where observers of the view model can react to it.
 */
package com.telverel.client.core.request

import android.app.Application

import com.telverel.client.core.models.TripInitiateResponse
import com.telverel.client.ui.order.OrderViewModel

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateTripRequest(private val orderViewModel: OrderViewModel): BaseRetrofitRequest() {
    override fun execute(fieldMap: HashMap<String, Any>) {
        // The view model's Application supplies the context that ApiClient needs.
        val application = orderViewModel.getApplication<Application>()
        val apiService = ApiClient.getInstance(application).client.create(
            ApiInterface::class.java)

        val call: Call<TripInitiateResponse> = apiService.createTrip(fieldMap)
        call.enqueue(object : Callback<TripInitiateResponse> {
            override fun onResponse(call: Call<TripInitiateResponse>?, response: Response<TripInitiateResponse>?) {
                // Non-2xx replies have a null body, so they reach observers as null, just like
                // network failures.
                orderViewModel.initiateTrip.value = response?.body()
            }

            override fun onFailure(call: Call<TripInitiateResponse>?, t: Throwable?) {
                t?.printStackTrace()
                orderViewModel.initiateTrip.value = null
            }
        })
    }
}
