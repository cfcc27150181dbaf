/*
 * Builds the change-password request from a stored user. The old key is the decrypted stored key
 * and the new key is the typed password. The request receives this view model, whose
 * changePassResponseLiveData the activity observes.
 */
package com.telverel.client.ui.account

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.models.User
import com.telverel.client.core.request.ChangePasswordRequest
import com.telverel.client.ui.login.AESHelper

class ChangePasswordViewModel(application: Application) : AndroidViewModel(application) {

    val changePassResponseLiveData: MutableLiveData<RequestResponse> = MutableLiveData()

    fun changePassword(user: User, password: String) {
        val fieldMap = HashMap<String, Any>()
        fieldMap["auth_method"] = user.authMethod
        fieldMap["old_key"] = AESHelper.decrypt(user.key)
        fieldMap["new_key"] = password

        ChangePasswordRequest(getApplication(), this).execute(fieldMap)
    }
}
