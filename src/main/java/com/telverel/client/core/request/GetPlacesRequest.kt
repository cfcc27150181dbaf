/*
 * Looks up places with the given fields through the customClient Retrofit instance and publishes
 * only the places list from the reply to tripViewModel.places.
 */
package com.telverel.client.core.request

import com.telverel.client.core.models.places.PlacesAPIResponse
import com.telverel.client.ui.main.TripViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetPlacesRequest(private val tripViewModel: TripViewModel): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {

        val apiService = ApiClient.getInstance(tripViewModel.getApplication())
                .customClient.create(ApiInterface::class.java)
        val call = apiService.getPlaces(fieldMap)

        call.enqueue(object: Callback<PlacesAPIResponse> {
            override fun onResponse(
                call: Call<PlacesAPIResponse>?,
                response: Response<PlacesAPIResponse>?
            ) {
                // Null reaches observers when the reply is non-2xx, has no body or has no places
                // list, and onFailure also sets null, so null alone does not tell these cases
                // apart.
                tripViewModel.places.value = response?.body()?.places
            }

            override fun onFailure(call: Call<PlacesAPIResponse>?, t: Throwable?) {
                t?.printStackTrace()
                tripViewModel.places.value = null
            }
        })
    }
}
