/*
 * Fetches a call token from the token endpoint using ApiClient's callClient Retrofit instance and
 * publishes it to the CallViewModel's token LiveData.
 */
package com.telverel.client.core.request

import android.app.Application

import com.telverel.client.ui.call.CallToken
import com.telverel.client.ui.call.CallViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallTokenRequest(private val callViewModel: CallViewModel): BaseRetrofitRequest() {

    override fun execute() {
        val application = callViewModel.getApplication<Application>()
        val apiService = ApiClient.getInstance(application).callClient.create(ApiInterface::class.java)

        val call : Call<CallToken> = apiService.getCallToken()

        call.enqueue(object : Callback<CallToken> {
            override fun onResponse(call: Call<CallToken>?, response: Response<CallToken>?) {
                // body() is null for non-2xx responses, so an error reply also yields a null
                // token.
                callViewModel.token.value = response?.body()?.token
            }

            override fun onFailure(call: Call<CallToken>?, t: Throwable?) {
                t?.printStackTrace()
                // Observers cannot tell a network failure from an error reply, because both leave
                // the token null.
                callViewModel.token.value = null
            }
        })
    }
}
