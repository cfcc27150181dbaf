/*
 * Sends a mail verification request, passes the reply to the caller's LiveData and records through
 * setMailForLoggedOne whether the reply's status was ok.
 */
package com.telverel.client.core.request

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.RequestResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyMailRequest(val application: Application,
                        val result : MutableLiveData<RequestResponse>) : BaseRetrofitRequest(){
    override fun execute(fieldMap: HashMap<String, Any>) {
        val api = ApiClient.getInstance(application).run {
            client.create(ApiInterface::class.java)
        }
        val call = api.verifyEmail(fieldMap)
        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(call: Call<RequestResponse>?, response: Response<RequestResponse>?) {
                result.value = response?.body()
                Thread(Runnable {
                    // The flag is true only for a body whose status equals "ok"; an error reply
                    // has a null body, so it stores false. A network failure skips this write
                    // entirely.
                    AppDatabase.getAppDatabase(application).userDao().setMailForLoggedOne(response?.body()?.status=="ok")
                }).start()
            }
            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                result.value = null
            }
        })
    }
}
