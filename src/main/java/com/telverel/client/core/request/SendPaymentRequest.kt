/*
 * Sends a payment method to the server and, once the server accepts it, writes the card details
 * held by AccountViewModel through userDao().updatePayment. A failed call only prints its stack
 * trace and leaves the database untouched.
 */
package com.telverel.client.core.request

import android.app.Application
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.PaymentMethodResponse
import com.telverel.client.ui.account.AccountViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendPaymentRequest(val viewModel: AccountViewModel) : BaseRetrofitRequest(){
    override fun execute(fieldMap: HashMap<String, Any>) {
        val api = ApiClient.getInstance(viewModel.getApplication<Application>()).run {
            client.create(ApiInterface::class.java)
        }
        val call = api.sendPaymentMethod(fieldMap)
        call.enqueue(object : Callback<PaymentMethodResponse> {
            override fun onResponse(call: Call<PaymentMethodResponse>?, response: Response<PaymentMethodResponse>?) {
                // Card fields are read from the view model when the reply arrives, not when
                // execute is called, so values changed in between are the ones stored.
                if(response!=null && response.isSuccessful){
                    Thread(Runnable {
                        // fieldMap must hold registration_id as a String; a missing or differently
                        // typed entry makes the cast throw on the worker thread.
                        AppDatabase.getAppDatabase(viewModel.getApplication<Application>()).userDao()
                                .updatePayment(fieldMap["registration_id"] as String,
                                        viewModel.cardType,viewModel.cardFinalDigits,
                                            viewModel.cardExpirationMonth, viewModel.cardExpirationYear)
                    }).start()
                }
            }
            override fun onFailure(call: Call<PaymentMethodResponse>?, t: Throwable?) {
                t?.printStackTrace()
            }
        })
    }
}
