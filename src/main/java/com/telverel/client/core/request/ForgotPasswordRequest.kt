/*
 * Sends a forgot-password request with the given fields and hands the server's reply to the
 * caller-owned result LiveData, which is its only output.
 */
package com.telverel.client.core.request

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.models.RequestResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordRequest(private val application: Application,
                            private val result: MutableLiveData<RequestResponse> ):BaseRetrofitRequest() {
    override fun execute(fieldMap: java.util.HashMap<String, Any>) {

        val apiService =
            ApiClient.getInstance(application)
                .client
                .create(
                    ApiInterface::class.java
                )

        val call = apiService.forgotPasswordRequest(fieldMap)

        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(
                call: Call<RequestResponse>?,
                response: Response<RequestResponse>?
            ) {
                // The body is published without checking isSuccessful; Retrofit gives a null body
                // for non-2xx replies, so observers see null both for those and for a network
                // failure.
                result.value = response?.body()
            }

            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                t?.printStackTrace()
                 result.value = null
            }
        })
    }
}
