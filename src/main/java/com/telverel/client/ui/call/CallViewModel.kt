/*
 * Keeps the call access token in LiveData, which CallActivity observes and then reads when it
 * connects.
 */
package com.telverel.client.ui.call

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

class CallViewModel(application: Application) : AndroidViewModel(application) {
    var token : MutableLiveData<String> = MutableLiveData()

}
