/*
 * Screen for changing the password. A click checks that both entries match and are non-blank, then
 * disables the button, shows progress and looks up the logged-in user on a background thread
 * before asking ChangePasswordViewModel to send the change. The observer on
 * changePassResponseLiveData re-enables the button, and closes the screen with a toast when the
 * status is accepted.
 */
package com.telverel.client.ui.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.utils.ActivityController
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var changePasswordViewModel: ChangePasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        ActivityController.changeColor(changePasswordButton, Color.WHITE)

        menuButton.setImageResource(R.drawable.back_icon)

        // The view model must be assigned before the listeners go live, since changePassListener
        // uses the lateinit field.
        setViewModel()
        setListeners()
    }

    private fun setViewModel() {
        changePasswordViewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
        // Runs for every result, including the null posted when no user is logged in, so the
        // progress bar is hidden and the button is clickable again before the status is checked.
        changePasswordViewModel.changePassResponseLiveData.observe(this, Observer<RequestResponse> {
            progressBar.visibility = View.GONE
            changePasswordButton.isClickable = true
            if (ActivityController.isStatusOk(this, it?.status, it?.message, it?.error, true)) {
                ActivityController.showToastMessage(this, getString(R.string.password_successfully_changed))
                finish()
            }
        })
    }

    private fun setListeners() {
        changePasswordButton.setOnClickListener(this)
        menuButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // further view in the layout that closes the screen
            R.id.closeButton -> finish()
            menuButton.id -> finish()
            changePasswordButton.id -> {
                if (equalsPassword()) {
                    changePassListener()
                } else {
                    ActivityController.createAlertDialog(getString(R.string.different_passwords), this)
                }
            }
        }
    }

    private fun changePassListener() {
        progressBar.visibility = View.VISIBLE
        changePasswordButton.isClickable = false

        // The text is read here on the main thread, before the worker starts.
        val pass = newPasswordEditText?.text.toString()

        Thread(Runnable {
            val user = AppDatabase.getAppDatabase(this).userDao().getLoggedInUser()

            if (user != null) {
                changePasswordViewModel.changePassword(user, pass)
            } else {
                // postValue is used because this runs on the worker thread, where setValue is not
                // allowed.
                changePasswordViewModel.changePassResponseLiveData.postValue(null)
            }

        }).start()
    }

    private fun equalsPassword(): Boolean {
        // Trimming drops leading and trailing characters up to space, so "  " is rejected. The
        // comparison uses the untrimmed text, so "abc " and "abc" count as different.
        return newPasswordEditText?.text.toString().trim { it <= ' ' } != "" &&
                newPasswordEditText?.text.toString() == retypePasswordEditText?.text.toString()
    }
}
