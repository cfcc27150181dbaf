/*
 * Sends a password change to the auth_method endpoint and hands the server's reply to
 * ChangePasswordViewModel. When the server answers with status "ok", the new key from the request
 * map is encrypted with AESHelper. It is then written into the local user table on a separate
 * thread, so the stored credential matches the server's.
 */
package com.telverel.client.core.request

import android.app.Application

import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.ui.account.ChangePasswordViewModel
import com.telverel.client.ui.login.AESHelper

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordRequest(val application: Application, val changePassViewModel: ChangePasswordViewModel): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
        val apiService = ApiClient.getInstance(application).client.create(ApiInterface::class.java)
        val call: Call<RequestResponse> = apiService.changePassword(fieldMap)
        call.enqueue(object : Callback<RequestResponse> {
            override fun onResponse(call: Call<RequestResponse>?, response: Response<RequestResponse>?) {
                // The reply is posted before the status check, so observers get it whether or not
                // the local key is updated.
                changePassViewModel.changePassResponseLiveData.postValue(response?.body())
                if (response != null) {
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        if (responseBody?.status == "ok") {
                            val runnable = object: Runnable {
                                override fun run() {
                                    // The map must hold new_key as a String; otherwise this cast
                                    // throws on the worker thread after the server has already
                                    // accepted the change.
                                    val key = AESHelper.encrypt(fieldMap["new_key"] as String)
                                    AppDatabase.getAppDatabase(application).userDao().updateKey(key)
                                }
                            }
                            val thread = Thread(runnable)
                            thread.start()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RequestResponse>?, t: Throwable?) {
                t?.printStackTrace()
                changePassViewModel.changePassResponseLiveData.postValue(null)
            }
        })
    }
}
