/*
 * Logs a user in or registers one, depending on isRegister, and reports back through two
 * LoginViewModel streams: loginResponseLiveData for an accepted user and errorLiveData for every
 * other outcome. A user is accepted only when the reply is successful, has no error field, has
 * userType 2 and has status "ok". Such a user is stored through LoginController with the encrypted
 * key and auth method from the request fields before being posted. Every path uses postValue.
 */
package com.telverel.client.core.request

import com.telverel.client.R
import com.telverel.client.core.models.User
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.ui.login.AESHelper
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.login.LoginViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRequest(private val loginViewModel: LoginViewModel, val isRegister: Boolean): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {

        val application = loginViewModel.getApplication<android.app.Application>()
        val apiService = ApiClient.getInstance(application)
                .client.create(ApiInterface::class.java)

        // Both endpoints take the same fields and answer with a User, so one callback handles
        // either case.
        val call = if (isRegister) apiService.createUser(fieldMap) else apiService.loginUser(fieldMap)

        call.enqueue(object: Callback<User> {
            override fun onResponse(call: Call<User>?, response: Response<User>?) {

                if (response?.isSuccessful == true && response.body()?.error == null) {
                    response.body()?.let {user ->

                        when(user.userType) {

                            2 -> {
                                if (user.status == "ok") {

                                    // fieldMap must hold "key" as a String and "auth_method" as an
                                    // Int; otherwise these casts throw inside the callback.
                                    LoginController.refreshUserData(application, user,
                                            AESHelper.encrypt(fieldMap["key"] as String),
                                            fieldMap["auth_method"] as Int)

                                    LoginController.sendOrDeleteDeviceToken(application, false)

                                    // Posted only after refreshUserData and
                                    // sendOrDeleteDeviceToken have returned, so observers are told
                                    // once both calls are done.
                                    loginViewModel.loginResponseLiveData.postValue(user)
                                } else {
                                    loginViewModel.errorLiveData.postValue(user.error ?: application.getString(R.string.something_wrong))
                                }
                            }

                            else -> {
                                loginViewModel.errorLiveData.postValue(application.getString(R.string.wrong_account))
                            }
                        }

                    } ?: run {
                        loginViewModel.errorLiveData.postValue(application.getString(R.string.something_wrong))
                    }

                } else {
                    // For a non-2xx reply body() is null, so the error posted here is null.
                    loginViewModel.errorLiveData.postValue(response?.body()?.error)
                }
            }

            override fun onFailure(call: Call<User>?, t: Throwable?) {
                t?.printStackTrace()
                // On a transport failure, the message depends on whether the device has a network
                // connection at that moment.
                if (ActivityController.isNetworkAvailable(application.baseContext)) {
                    loginViewModel.errorLiveData.postValue(application.getString(R.string.something_wrong))
                } else {
                    loginViewModel.errorLiveData.postValue(application.getString(R.string.no_internet_conn))
                }
            }
        })
    }
}
