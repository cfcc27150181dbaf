/*
 * Cancels a trip by sending the trip_id from the given map to the trip/cancel endpoint. It then
 * reports the parsed reply, or null, through the LiveData the caller passed in.
 */
package com.telverel.client.core.request

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.telverel.client.core.models.RequestResponse

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelTripRequest(
    private val application: Application
    , private val requestResponse: MutableLiveData<RequestResponse>)
    : BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
        val apiService =
            ApiClient.getInstance(application).client.create(ApiInterface::class.java)
        // The map must hold trip_id as an Int; if the key is missing or holds another type, this
        // cast throws before any request is made.
        val call: Call<RequestResponse> = apiService.cancelOrder(fieldMap["trip_id"] as Int)
        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(call: Call<RequestResponse>?, response: Response<RequestResponse>?) {
                requestResponse.value = response?.body()
            }

            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                t?.printStackTrace()
                requestResponse.value = null
            }
        })
    }
}
