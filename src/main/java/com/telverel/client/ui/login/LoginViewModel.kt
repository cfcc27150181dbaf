/*
 * Holds the login screen's LiveData and builds the form fields for login and sign-up calls. Both
 * calls hand this view model to LoginRequest and differ only in the boolean flag and the extra
 * sign-up fields. Of the LiveData fields, the shown code only ever sets userData.
 */
package com.telverel.client.ui.login

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import com.telverel.client.core.models.User
import com.telverel.client.core.request.LoginRequest
import com.telverel.client.ui.main.MainActivity

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    val userData = MutableLiveData<User>()
    val loginResponseLiveData = MutableLiveData<User>()
    val errorLiveData = MutableLiveData<String>()

    init {
        // Starting with an empty User means observers of userData never receive a null first
        // value.
        userData.value = User()
    }

    fun login(email: String, key: String, authMethod: Int) {
        val fieldMap: HashMap<String, Any> = HashMap<String, Any>()
        fieldMap["mail"] = email
        fieldMap["key"] = key
        fieldMap["auth_method"] = authMethod
        // Passing false here and true in register is what tells LoginRequest which call it is
        // making.
        LoginRequest(this, false).execute(fieldMap)
    }

    fun register(email: String, key: String, authMethod: Int, phoneNo: String, fullName: String) {
        val requestParameters: HashMap<String, Any> = HashMap<String, Any>()
        requestParameters["mail"] = email
        requestParameters["auth_method"] = authMethod
        requestParameters["key"] = key
        requestParameters["phone"] = phoneNo
        requestParameters["full_name"] = fullName
        // Sign-up sends phone and full_name on top of the three login fields.
        LoginRequest(this, true).execute(requestParameters)
    }

    fun openMainScreen(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK lets this start from a non-activity context. CLEAR_TOP drops any activities
        // above an existing MainActivity in its task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }
}
