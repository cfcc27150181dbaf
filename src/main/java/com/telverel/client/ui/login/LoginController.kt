/*
 * Supports the login screen's login and logout flow. It checks email format, showing a toast when
 * the format is wrong. It saves a user record marked as logged in on a background thread. On
 * logout it asks the user to confirm, then fetches the Firebase instance token and sends it with
 * the delete flag set. The token callback runs asynchronously, so the login screen opens without
 * waiting for that request to finish.
 */
package com.telverel.client.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Patterns
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.User
import com.telverel.client.core.request.SendOrDeleteDeviceTokenRequest
import com.telverel.client.core.utils.ActivityController

object LoginController {

    fun isEmailValid(email: CharSequence, context: Context): Boolean {
        val isEmailValid: Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        if (!isEmailValid) {
            ActivityController.showToastMessage(context, context.getString(R.string.invalid_email))
        }
        return isEmailValid
    }

    /**
     * When data is null, nothing is stored. Otherwise the passed User object itself is changed and
     * then inserted, so the caller's instance also ends up with isLogin set to true.
     */
    fun refreshUserData(context: Context, data: User?, encryptedKey: String, authMethod: Int) {
        data?.let {
            // The database write runs on a new thread so it stays off the calling thread, and the
            // method returns before the insert finishes.
            object : Thread() {
                override fun run() {
                    it.authMethod = authMethod
                    it.key = encryptedKey
                    it.isLogin = true
                    AppDatabase.getAppDatabase(context).userDao().insert(it)
                }
            }.start()
        }
    }

    fun logout(activity: Activity, token: String?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.myBackgroundStyle)
        builder.setMessage(activity.getString(R.string.sure_logout))
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                if (ActivityController.isNetworkAvailable(activity)) {
                    logoutFromDevice(activity)
                } else {
                    ActivityController.createAlertDialog(
                        activity.getString(R.string.no_internet_conn),
                        activity
                    )
                }
            }
            .setNegativeButton("No"
            ) { dialog, _ -> dialog.cancel() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    fun logoutFromDevice(context: Context) {
        // The token request only starts once Firebase returns the instance id, so it may still be
        // pending when the login screen opens.
        sendOrDeleteDeviceToken(context.applicationContext as Application, true)
        if (ActivityController.isNetworkAvailable(context)) {
            openLoginScreen(context)
        }
    }

    fun openLoginScreen(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK. It removes every activity in the
        // task, so Back cannot return to screens that were open while logged in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun sendOrDeleteDeviceToken(application: Application, deleteToken: Boolean) {
        val firebaseInstanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.instanceId
            .addOnSuccessListener(
                object : OnSuccessListener<InstanceIdResult?> {
                    override fun onSuccess(instanceIdResult: InstanceIdResult?) {
                        val deviceToken: String? = instanceIdResult?.token
                        val fieldMap: HashMap<String, Any> = HashMap<String, Any>()
                        fieldMap["device_token"] = deviceToken!!
                        fieldMap["device_type"] = 1
                        // The field map is the same for sending and deleting, and deleteToken is
                        // passed to the request unchanged.
                        SendOrDeleteDeviceTokenRequest(application, deleteToken).execute(
                            fieldMap
                        )
                    }
                })
    }
}
