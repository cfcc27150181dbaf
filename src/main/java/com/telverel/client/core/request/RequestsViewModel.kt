/*
 * Exposes one MutableLiveData<RequestResponse> in an application-aware view model for observers to
 * watch.
 */
package com.telverel.client.core.request

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.models.RequestResponse

class RequestsViewModel(application: Application) : AndroidViewModel(application) {

    val response = MutableLiveData<RequestResponse>()

}
