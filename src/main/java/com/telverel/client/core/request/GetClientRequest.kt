/*
 * Fetches the current user from the server, merges it with the locally held user, and refreshes
 * the stored login data through LoginController. The server copy takes authToken, deviceToken and
 * city from the local user, and refreshUserData receives the local key and authMethod, so those
 * values carry through the refresh. Failures and unsuccessful replies are only logged and change
 * nothing.
 */
package com.telverel.client.core.request

import android.app.Application
import com.telverel.client.core.models.User
import com.telverel.client.ui.login.LoginController
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetClientRequest(val application: Application, val user: User) : BaseRetrofitRequest() {

    override fun execute() {
        val apiService = ApiClient.getInstance(application)
                .client.create(ApiInterface::class.java)
        val call = apiService.getUser()
        call.enqueue(object: Callback<User> {
            override fun onResponse(call: Call<User>?, response: Response<User>?) {
                val data = response?.body()
                if (response?.isSuccessful == true && response.body() != null) {
                    // The merge and refresh run on a new thread rather than inside the Retrofit
                    // callback.
                    val thread = Thread(Runnable {
                        data?.let {u ->
                            u.also {
                                u.authToken = user.authToken
                                u.deviceToken = user.deviceToken
                                u.city = user.city
                            }
                            LoginController.refreshUserData(application, u, user.key, user.authMethod)
                        }
                    })
                    thread.start()
                }
            }

            override fun onFailure(call: Call<User>?, t: Throwable?) {
                t?.printStackTrace()
            }

        })
    }
}
