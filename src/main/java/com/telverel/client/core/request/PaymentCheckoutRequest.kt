/*
 * Requests a payment checkout with the given fields and delivers the returned checkout id through
 * the caller's paymentCheckoutId LiveData. A non-null id is first saved on the stored user through
 * the user DAO and only then posted. Every other outcome, whether a non-2xx reply, a missing body,
 * a null id or a network failure, sets null at once.
 */
package com.telverel.client.core.request

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.PaymentCheckout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentCheckoutRequest(val application: Application,
                             val paymentCheckoutId: MutableLiveData<String>): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {

        val apiService = ApiClient.getInstance(application)
                .client.create(ApiInterface::class.java)

        val call = apiService.getPaymentCheckout(fieldMap)

        call.enqueue(object: Callback<PaymentCheckout> {
            override fun onResponse(
                call: Call<PaymentCheckout>?,
                response: Response<PaymentCheckout>?
            ) {
                if (response?.isSuccessful == true) {
                    response.body()?.let {
                        val checkoutId = it.checkoutId

                        if (checkoutId != null) {
                            // The DAO write runs on a new thread, so the id is sent with
                            // postValue, which may be called off the main thread, while the null
                            // paths set value directly. Saving before posting means an observer
                            // woken by the id already finds it stored.
                            Thread(Runnable {
                                val userDao = AppDatabase.getAppDatabase(application).userDao()
                                userDao.updatePaymentCheckOutId(checkoutId)
                                paymentCheckoutId.postValue(checkoutId)
                            }).start()
                        } else {
                            paymentCheckoutId.value = null
                        }
                    } ?: run {
                        paymentCheckoutId.value = null
                    }
                } else {
                    paymentCheckoutId.value = null
                }
            }

            override fun onFailure(call: Call<PaymentCheckout>?, t: Throwable?) {
                t?.printStackTrace()
                paymentCheckoutId.value = null
            }

        })

    }
}
