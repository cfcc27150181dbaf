/*
 * Asks the server to estimate a trip from the given fields and writes the answer into the
 * OrderViewModel. On a successful reply whose status is "ok", the cost and distance go onto the
 * view model's current trip, the returned vehicle replaces the stored one, the selected vehicle id
 * may be reset, and the trip is handed back through setTrip. Every reply is then published to
 * estimateTrip, and a failed call publishes null.
 */
package com.telverel.client.core.request

import com.telverel.client.core.models.EstimateResponse
import com.telverel.client.ui.order.OrderViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EstimateTripRequest(private val orderViewModel: OrderViewModel): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {

        val apiService = ApiClient.getInstance(orderViewModel.getApplication())
                .client?.create(ApiInterface::class.java)

        val call = apiService?.estimateTrip(fieldMap)
        call?.enqueue(object: Callback<EstimateResponse>{
            override fun onResponse(
                call: Call<EstimateResponse>?,
                response: Response<EstimateResponse>?
            ) {
                if (response?.isSuccessful == true && response.body()?.status == "ok") {
                    response.body()?.let { estimateResponse ->

                        val trip = orderViewModel.tripValue
                        val cost = estimateResponse.cost
                        // A missing cost is stored as 0F, so a null cost and a zero cost look
                        // alike on the trip; if tripValue is null, both assignments are skipped.
                        trip?.cost = if (cost != null) cost.toFloat() else 0F
                        trip?.distance = estimateResponse.distance

                        orderViewModel.vehicle = estimateResponse.vehicle

                        // The selection is reset only when hasOtherObjects() counts no typed
                        // other items, and a vehicle without an id selects 0.
                        if (orderViewModel.hasOtherObjects() == 0) {
                            val vehicle = orderViewModel.vehicle
                            orderViewModel.selectedVehicleId = vehicle?.id ?: 0
                        }
                        orderViewModel.setTrip(trip)
                    }
                }

                // Runs whatever the status is, so observers must check the status themselves; for
                // a non-2xx reply Retrofit's body() is null, so null is published.
                orderViewModel.estimateTrip.value = response?.body()
            }

            override fun onFailure(call: Call<EstimateResponse>?, t: Throwable?) {
                t?.printStackTrace()
                orderViewModel.estimateTrip.value = null
            }
        })
    }
}
