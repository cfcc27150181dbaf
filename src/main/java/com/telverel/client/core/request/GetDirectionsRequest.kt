/*
 * Requests directions with the given fields through the customClient Retrofit instance rather than
 * client, and publishes the parsed reply, or null, to tripViewModel.directions.
 */
package com.telverel.client.core.request

import com.telverel.client.core.models.DirectionsAPIResponse
import com.telverel.client.ui.main.TripViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDirectionsRequest(private val tripViewModel: TripViewModel): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
        val apiService = ApiClient.getInstance(tripViewModel.getApplication())
                .customClient.create(ApiInterface::class.java)

        apiService.getDirections(fieldMap).enqueue(object: Callback<DirectionsAPIResponse> {
            override fun onResponse(call: Call<DirectionsAPIResponse>?, response: Response<DirectionsAPIResponse>?) {
                // There is no success check here: a non-2xx reply has a null body, so observers
                // get null, just as they do from onFailure.
                tripViewModel.directions.value = response?.body()
            }

            override fun onFailure(call: Call<DirectionsAPIResponse>?, t: Throwable?) {
                t?.printStackTrace()
                tripViewModel.directions.value = null
            }
        })
    }
}
