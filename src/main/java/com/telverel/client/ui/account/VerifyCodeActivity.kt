/*
 * Turns the forgot-password layout into a screen for entering a mail or phone verification code.
 * The launching extras supply the title, the body text and the validation type, relabel the
 * request button as verify and show a resend link. Clicks go through onClick: verify reads the
 * entered code and calls the view model's mail or phone check on a background thread, while resend
 * calls resendCode. Every result comes back through the view model's response LiveData, which
 * hides the progress bar, re-enables the button and, when ActivityController accepts the status,
 * shows the message and closes the screen.
 */
package com.telverel.client.ui.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.telverel.client.R
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.utils.ActivityController

import kotlinx.android.synthetic.main.activity_forgot_password.*

class VerifyCodeActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var accountViewModel: AccountViewModel
    // A value of 1 selects mail verification; any other value selects phone verification,
    // including the default 0 when extras are missing or lack the key.
    private var validationType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setSupportActionBar(findViewById(R.id.actionBarToolbar))
        // Runs before any click listener is attached, because every click path uses the lateinit
        // accountViewModel.
        setViewModel()

        menuButton.setImageResource(R.drawable.back_icon)
        menuButton.setOnClickListener(this)

        val extras = intent.extras
        // Without extras the verify button and resend link get no listener, so only the back
        // button responds.
        if (extras != null) {
            addVoucherTextView.text = extras.getString("titleText")
            textIdTextView.text = extras.getString("contentText")
            requestPasswordButton.setText(R.string.verify)
            validationType = extras.getInt("validationType")
            requestPasswordButton.setOnClickListener(this)
            resendCodeView.visibility = View.VISIBLE
            resendCodeView.setOnClickListener(this)
        }
    }

    private fun setViewModel() {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // With this activity as the lifecycle owner, responses are delivered only while it is
        // active, and the observer is removed when it is destroyed.
        accountViewModel.response.observe(this, object : Observer<RequestResponse> {
            override fun onChanged(response: RequestResponse?) {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                progressBar.visibility = View.INVISIBLE
                requestPasswordButton.isEnabled = true
                // On a rejected status the screen stays open with the button enabled, so the user
                // can try again.
                if (ActivityController.isStatusOk(this@VerifyCodeActivity, response?.status, response?.error,
                        response?.message, true)) {
                    Toast.makeText(application, response?.message, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        })
    }

    override fun onClick(view: View?) {
        // Runs for every click, back included, so the soft keyboard never stays over the next
        // screen.
        ActivityController.hideKeyboard(this)
        when (view?.id) {
            R.id.menuButton -> finish()
            R.id.requestPasswordButton -> requestButtonListener()
            R.id.resendCodeView -> resendCodeAction()
            else -> {
            }
        }
    }

    private fun resendCodeAction() {
        progressBar.visibility = View.VISIBLE
        accountViewModel.resendCode(validationType)
    }

    private fun requestButtonListener() {
        progressBar.visibility = View.VISIBLE
        // The user id is fetched and the verify call is made off the main thread; the outcome
        // still arrives through the observer set up in setViewModel.
        object : Thread() {
            override fun run() {
                val userId = accountViewModel.getUserId()
                val code = voucherEditText.text.toString()
                if (validationType == 1) {
                    accountViewModel.verifyMail(code, userId)
                } else {
                    accountViewModel.verifyPhone(code, userId)
                }
            }
        }.start()
    }
}
