/*
 * Registers or removes this device's token on the server, with deleteToken fixed at construction
 * choosing which. After a delete, userDao().logOutAllUsers() runs whatever the server replied,
 * while a post has no follow-up beyond logging.
 */
package com.telverel.client.core.request

import android.app.Application
import android.util.Log
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.RequestResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendOrDeleteDeviceTokenRequest(val application: Application,
                                     val deleteToken : Boolean) : BaseRetrofitRequest() {
    override fun execute(fieldMap: HashMap<String, Any>) {
        val api = ApiClient.getInstance(application).run {
            client.create(ApiInterface::class.java)
        }
        // deleteToken picks the endpoint; the same fieldMap goes to either call.
        val call: Call<RequestResponse> = if (deleteToken)
                api.deleteDeviceToken(fieldMap)
        else api.postDeviceToken(fieldMap)
        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(call: Call<RequestResponse>?, response: Response<RequestResponse>?) {
                // Only the field names are logged, never the token itself
                Log.e("deviceTokennnnn",fieldMap.keys.toString())
                // The database call runs on a new thread so the work stays off the callback
                // thread; response.isSuccessful is not checked, so a rejected delete still runs
                // logOutAllUsers, as does a network failure below.
                if(deleteToken) {
                    Thread(Runnable {
                        AppDatabase.getAppDatabase(application).userDao().logOutAllUsers()
                    }).start()
                }
            }
            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                t?.printStackTrace()
                if(deleteToken){
                    Thread(Runnable {
                        AppDatabase.getAppDatabase(application).userDao().logOutAllUsers()
                    }).start()
                }
            }
        })
    }
}
