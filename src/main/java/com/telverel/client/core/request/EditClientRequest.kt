/*
 * Uploads edited client details, with an optional photo part, to the client endpoint and returns
 * the resulting User through AccountViewModel.response. If the update succeeds with status "ok"
 * and a photo path was given, the logged-in user's stored photo is first replaced with the one the
 * server returns. Only after that is the reply published.
 */
package com.telverel.client.core.request

import android.app.Application

import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.User
import com.telverel.client.ui.account.AccountViewModel

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditClientRequest(val accountViewModel: AccountViewModel
        , private val bodyFile: MultipartBody.Part?
        , val photoPath: String? )
        : BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
        val application = accountViewModel.getApplication<Application>()
        val apiService = ApiClient.getInstance(application).client.create(ApiInterface::class.java)

        // The caller fills the map with multipart bodies
        @Suppress("UNCHECKED_CAST")
        val call: Call<User> = apiService.editClientDetails(fieldMap as HashMap<String, RequestBody>, bodyFile)

        call.enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>?, response: Response<User>?) {
                if (response != null && response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.status == "ok") {
                        // photoPath is only checked for null here; its contents are not used.
                        if (photoPath != null) {
                            Thread(object: Runnable {
                                override fun run() {
                                    // The database work runs on a new thread; if no user is logged
                                    // in locally, only the reply is posted.
                                    val user = AppDatabase.getAppDatabase(application).userDao().getLoggedInUser()
                                    if (user != null) {
                                        user.photo = data.photo
                                        AppDatabase.getAppDatabase(application).userDao().update(user)
                                    }
                                    // postValue is required here because setValue may only be
                                    // called on the main thread.
                                    accountViewModel.response.postValue(response.body())
                                }
                            }).start()
                        } else {
                            accountViewModel.response.value = response.body()
                        }
                    } else {
                        accountViewModel.response.value = response.body()
                    }
                } else {
                    // A null or unsuccessful response delivers a null body, so observers see the
                    // same value as on a failure.
                    accountViewModel.response.value = response?.body()
                }
            }

            override fun onFailure(call: Call<User>?, t: Throwable?) {
                t?.printStackTrace()
                accountViewModel.response.value = null
            }
        })

    }
}
