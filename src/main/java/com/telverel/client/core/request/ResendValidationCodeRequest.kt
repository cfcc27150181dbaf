/*
 * Asks the server to resend a validation code and writes the reply into the LiveData the caller
 * passes in, so the caller decides who observes it.
 */
package com.telverel.client.core.request

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.models.RequestResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResendValidationCodeRequest(private val application: Application,
                                  private val result: MutableLiveData<RequestResponse>) : BaseRetrofitRequest() {
    override fun execute(fieldMap: HashMap<String, Any>) {
        val api = ApiClient.getInstance(application).run {
            client.create(ApiInterface::class.java)
        }
        val call = api.resendValidationCode(fieldMap)
        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(call: Call<RequestResponse>?, response: Response<RequestResponse>?) {
                // An HTTP error gives a null body, so observers see null both here and on network
                // failure and cannot tell the two apart.
                result.value = response?.body()
            }
            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                result.value = null
            }
        })
    }
}
