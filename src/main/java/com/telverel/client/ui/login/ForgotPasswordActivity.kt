/*
 * Shows a screen that takes an email address and requests a password reset through
 * AccountViewModel. The title, body text and button label come from the launching intent's extras.
 * A click hides the keyboard, checks the network and the email, then disables the button and shows
 * a progress bar before calling forgotPassword. The observer on the view model's response undoes
 * both of those UI changes, and on a good status it shows a confirmation and clears the field.
 */
package com.telverel.client.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.telverel.client.R
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.ui.account.AccountViewModel

class ForgotPasswordActivity : AppCompatActivity()
{
    private lateinit var accountViewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarToolbar))

        // This must run before any click can reach requestPassword, which uses the lateinit
        // accountViewModel.
        setViewModel()
        findViewById<ImageButton>(R.id.menuButton).setImageResource(R.drawable.back_icon)
        findViewById<ImageButton>(R.id.menuButton).setOnClickListener{
            finish()
        }

        val bundle = intent.extras
        // Without extras the button keeps its layout text and gets no listener, so no request can
        // be sent.
        if(bundle != null)
        {
            val titleString = bundle.getString("titleText")
            findViewById<TextView>(R.id.addVoucherTextView).text = titleString
            findViewById<TextView>(R.id.textIdTextView).text = bundle.getString("contentText")
            findViewById<Button>(R.id.requestPasswordButton).text = bundle.getString("buttonText")
            findViewById<Button>(R.id.requestPasswordButton).setOnClickListener{
                requestPassword()
            }
        }
    }

    private fun setViewModel()
    {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)

        val responseObserver = Observer<RequestResponse> { response ->
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            findViewById<Button>(R.id.requestPasswordButton).isEnabled = true

            // The response itself may be null, so each field is read with a safe call and passed
            // on as possibly null.
            if(ActivityController.isStatusOk(this, response?.status, response?.error, response?.message, true))
            {
                ActivityController.createAlertDialog(getString(R.string.reset_link_sent), this)
                findViewById<EditText>(R.id.voucherEditText).text.clear()
            }
        }
        accountViewModel.response.observe(this, responseObserver)
    }

    private fun requestPassword()
    {
        ActivityController.hideKeyboard(this)
        if(ActivityController.isNetworkAvailable(this))
        {
            val email = findViewById<EditText>(R.id.voucherEditText).text.toString()
            if(LoginController.isEmailValid(email, this))
            {
                // Keeping the button disabled until a response arrives stops repeated requests
                // while one is pending.
                findViewById<Button>(R.id.requestPasswordButton).isEnabled = false
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                accountViewModel.forgotPassword(email)
            }
        }
        else
            ActivityController.createAlertDialog(getString(R.string.no_internet_conn), this)
    }
}
