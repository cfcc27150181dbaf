/*
 * Backs the account screens. It exposes the logged-in user and location read from the local
 * database, and turns profile, password-recovery, verification, payment and profile-edit actions
 * into request objects. Forgot-password, mail and phone verification and code resend all report
 * into the one shared response LiveData, while checkout ids go to paymentCheckoutId. Payment
 * updates run in a fixed order: getPaymentDetailsAndUpdate first copies card details into the card
 * fields, and only then does editPayment hand the view model itself to SendPaymentRequest.
 * currentUser and currentLocation only read the last LiveData value, so they are null until the
 * database has delivered one.
 */
package com.telverel.client.ui.account

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.models.User
import com.telverel.client.core.models.UserLocation
import com.telverel.client.core.request.EditClientRequest
import com.telverel.client.core.request.ForgotPasswordRequest
import com.telverel.client.core.request.GetClientRequest
import com.telverel.client.core.request.PaymentCheckoutRequest
import com.telverel.client.core.request.ResendValidationCodeRequest
import com.telverel.client.core.request.SendPaymentRequest
import com.telverel.client.core.request.VerifyMailRequest
import com.telverel.client.core.request.VerifyPhoneRequest
import com.oppwa.mobile.connect.provider.Transaction
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray

class AccountViewModel(application: Application) : AndroidViewModel(application) {

    val user: LiveData<User> = AppDatabase.getAppDatabase(application).userDao().getUserLogin()
    val location: LiveData<UserLocation?> = AppDatabase.getAppDatabase(application).userLocationDao().getUserLocation()

    /**
     * Shared result slot passed to the forgot-password, mail, phone and resend-code requests, so
     * one observer sees all four outcomes.
     */
    val response: MutableLiveData<RequestResponse> = MutableLiveData()

    var paymentCheckoutId: MutableLiveData<String> = MutableLiveData()

    val currentUser: User?
        get() = user.value

    val currentLocation: UserLocation?
        get() = location.value

    /**
     * Card details from the last getPaymentDetailsAndUpdate call; they are assigned before
     * editPayment builds its request, and that request receives this view model.
     */
    var cardType: String? = null
    var cardFinalDigits: String? = null
    var cardExpirationMonth: String? = null
    var cardExpirationYear: String? = null

    /**
     * Returns Unit when a profile request was started and null when no user value is loaded yet,
     * so callers can tell that nothing was sent.
     */
    fun getProfile(): Unit? {
        val currentUser = currentUser
        return if (currentUser != null) {
            GetClientRequest(getApplication(), currentUser).execute()
            Unit
        } else {
            null
        }
    }

    fun forgotPassword(email: String) {
        // The work runs on a new thread so the user-type database lookup stays off the caller's
        // thread; the request is then executed from that thread as well.
        Thread(Runnable {
            val fieldMap = HashMap<String, Any>()
            fieldMap["mail"] = email
            fieldMap["auth_method"] = 0

            val userType = AppDatabase.getAppDatabase(getApplication()).userTypeDao().getUserTypeForThisApp()
            fieldMap["user_type"] = userType

            ForgotPasswordRequest(getApplication(), response).execute(fieldMap)
        }).start()
    }

    fun verifyMail(mailCode: String, userId: Int) {
        val fieldMap = HashMap<String, Any>()
        fieldMap["mail_code"] = mailCode
        fieldMap["user_id"] = userId

        VerifyMailRequest(getApplication(), response).execute(fieldMap)
    }

    fun verifyPhone(phoneCode: String, userId: Int) {
        val fieldMap = HashMap<String, Any>()
        fieldMap["phone_code"] = phoneCode
        fieldMap["user_id"] = userId

        VerifyPhoneRequest(getApplication(), response).execute(fieldMap)
    }

    fun getPaymentDetailsAndUpdate(transaction: Transaction, resourcePath: String?) {
        cardType = transaction.paymentParams.getParamsForRequest()["paymentBrand"]
        cardFinalDigits = transaction.paymentParams.getParamsForRequest()["card.number"]
        cardExpirationMonth = transaction.paymentParams.getParamsForRequest()["card.expiryMonth"]
        cardExpirationYear = transaction.paymentParams.getParamsForRequest()["card.expiryYear"]

        var registrationId: String? = null
        if (resourcePath != null) {
            // Takes the second-to-last path segment as the registration id: "/a/b/c" splits to
            // ["", "a", "b", "c"] and yields "b". Trailing empty pieces are dropped first, so
            // "/a/b/" yields "a". The path needs at least two segments.
            val path = resourcePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            registrationId = path[path.size - 2]
        }
        if (registrationId != null) {
            editPayment(registrationId)
        }
    }

    fun addPayment() {
        val fieldMap = HashMap<String, Any>()
        fieldMap["mobile"] = 1

        PaymentCheckoutRequest(getApplication(), paymentCheckoutId).execute(fieldMap)
    }

    private fun editPayment(registrationId: String) {
        val fieldMap = HashMap<String, Any>()
        fieldMap["registration_id"] = registrationId
        fieldMap["mobile"] = 1

        SendPaymentRequest(this)
                .execute(fieldMap)
    }

    /**
     * Sends a multipart edit in which "fields" carries the JSON array ["full_name","mail","phone"]
     * and "values" carries the caller's string unchanged, both as text/plain.
     */
    fun editClientDetails(values: String, photoPath: String?) {
        val fieldsJSON = JSONArray()
        fieldsJSON.put("full_name")
        fieldsJSON.put("mail")
        fieldsJSON.put("phone")

        var bodyFile: MultipartBody.Part? = null
        // The photo part is added only when a path is given and the file exists; otherwise
        // bodyFile stays null while photoPath is still passed on.
        if (photoPath != null) {
            val file = File(photoPath)
            if (file.exists()) {
                val reqFile = RequestBody.create(MediaType.parse("image/*"), file)
                bodyFile = MultipartBody.Part.createFormData("photo", file.name, reqFile)
            }
        }

        val bodyMap = HashMap<String, Any>()
        var body = RequestBody.create(MediaType.parse("text/plain"), fieldsJSON.toString())
        bodyMap["fields"] = body
        body = RequestBody.create(MediaType.parse("text/plain"), values)
        bodyMap["values"] = body

        EditClientRequest(this, bodyFile, photoPath).execute(bodyMap)
    }

    fun resendCode(validationType: Int) {
        val fieldMap = HashMap<String, Any>()
        fieldMap["validation_type"] = validationType

        ResendValidationCodeRequest(getApplication(), response).execute(fieldMap)
    }

    /**
     * Queries the database directly on the calling thread.
     */
    fun getUserId(): Int {
        return AppDatabase.getAppDatabase(getApplication()).userDao().getIdLoggedInUser()
    }
}
