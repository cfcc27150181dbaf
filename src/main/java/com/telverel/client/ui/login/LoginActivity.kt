/*
 * Drives the login screen, which offers three ways in: email and password, Facebook or Google.
 * Each path ends in loginViewModel.login with a method code: 0 for email, 1 for Facebook and 2 for
 * Google. The activity then reacts to the view model's LiveData. A logged-in user opens the main
 * screen. An error either shows a dialog or hands the social profile to RegisterActivity. The auth
 * method and profile fields are first written into loginViewModel.userData so the error observer
 * can tell the paths apart.
 */
package com.telverel.client.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.User
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.LetUtil

import org.json.JSONException

class LoginActivity: AppCompatActivity(), View.OnClickListener {

    private lateinit var callbackManager: CallbackManager
    private lateinit var socialLogin: GoogleLogin
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The CallbackManager must exist before setFacebookCallback registers with it, and before
        // onActivityResult forwards results to it; as a lateinit property it would throw if read
        // any earlier.
        callbackManager =  CallbackManager.Factory.create()
        setContentView(R.layout.login_layout)
        val tbar = this.findViewById<Toolbar>(R.id.actionBarToolbar)
        setSupportActionBar(tbar)
        val back = this.findViewById<ImageButton>(R.id.menuButton)
        back.visibility = View.GONE

        setFacebookCallback()
        socialLogin = GoogleLogin()
        socialLogin.setGoogleClient(this)
        ActivityController.changeColor(this.findViewById<Button>(R.id.loginButton), Color.WHITE)
        setListeners()
        updateLoggedInStatus()
        // The view model is bound last in onCreate, but onClick and both sign-in callbacks rely on
        // it, and those only run after onCreate returns.
        viewModelComponent()
    }

    private fun setListeners() {
        this.findViewById<Button>(R.id.loginButton).setOnClickListener(this)
        this.findViewById<Button>(R.id.facebookButton).setOnClickListener(this)
        this.findViewById<Button>(R.id.googleButton).setOnClickListener(this)
        this.findViewById<TextView>(R.id.forgotPasswordTextView).setOnClickListener(this)
        this.findViewById<Button>(R.id.registerButton).setOnClickListener(this)
    }

    private fun viewModelComponent() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // A null value is ignored; a non-null user hides the spinner, opens the main screen and
        // finishes this activity so back does not return to login.
        loginViewModel.loginResponseLiveData.observe(this, Observer<User> { user ->
            user?.let {
                this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                loginViewModel.openMainScreen(this)
                this.finish()
            }
        })

        // The spinner is hidden on every error first. A null error shows the generic message. A
        // non-null error shows a dialog only when the stored auth method is 0 (email). For a
        // social method the user is sent to RegisterActivity with the collected email, name and
        // key. If userData holds no value, nothing is shown.
        loginViewModel.errorLiveData.observe(this, Observer<String> { error ->
            this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            error?.let {
                val user = loginViewModel.userData.value
                user?.let {
                    if (user.authMethod == 0) {
                        ActivityController.createAlertDialog(error, this)
                    } else {
                        val regIntent = Intent(this, RegisterActivity::class.java)
                        regIntent.putExtra("authMethod", user.authMethod)
                        regIntent.putExtra("email", user.email)
                        regIntent.putExtra("name", user.name)
                        regIntent.putExtra("key", user.key)
                        startActivity(regIntent)
                    }
                }
            } ?: let{
                ActivityController.createAlertDialog(getString(R.string.something_wrong), this)
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.forgotPasswordTextView -> { forgotPasswordIntent() }
            // Each social or register click first records its method code on the current userData
            // value; if that value is null the write is skipped and the flow still starts.
            R.id.facebookButton ->{
                val user = loginViewModel.userData.value
                user?.authMethod = 1
                LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))}
            R.id.googleButton -> {
                val user = loginViewModel.userData.value
                user?.authMethod = 2
                socialLogin.googleSignIn(this)}
            R.id.loginButton -> {loginWithEmail()}
            R.id.registerButton -> {
                val user = loginViewModel.userData.value
                user?.authMethod = 0
                val regIntent = Intent(this, RegisterActivity::class.java)
                startActivity(regIntent)
            }
        }
    }

    private fun forgotPasswordIntent() {
        val forgotPasswordIntent = Intent(this, ForgotPasswordActivity::class.java);
        forgotPasswordIntent.putExtra("titleText", getString(R.string.forgot_pass))
        forgotPasswordIntent.putExtra("contentText", getString(R.string.enter_email))
        forgotPasswordIntent.putExtra("buttonText", getString(R.string.request_reset))
        this.startActivity(forgotPasswordIntent)
    }

    private fun loginWithEmail() {
        ActivityController.hideKeyboard(this)
        val email:String = (this.findViewById<TextInputEditText>(R.id.emailEditText))?.text.toString()
        val password:String = (this.findViewById<TextInputEditText>(R.id.passwordEditText))?.text.toString()
        // Only the emptiness check uses trimmed text; the untrimmed email and password are what
        // get validated and sent.
        if (email.trim().isEmpty() || password.trim().isEmpty()) {
            ActivityController.createAlertDialog("All fields are required.",this)
        } else if (LoginController.isEmailValid(email, this)) {
            this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            loginViewModel.login(email, password, 0)
        }
    }

    private fun setFacebookCallback() {
        // The Facebook SDK only delivers to this callback after onActivityResult passes the result
        // to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // On success the Graph "me" request fetches the profile. The SDK session is
                    // logged out at once, because only the email and id are needed to call login
                    // with method 1, with the Facebook id in the password slot.
                    val request = GraphRequest.newMeRequest(
                            loginResult.accessToken
                    ) { json, response ->
                        LoginManager.getInstance().logOut()
                        if (response.error == null) {
                            this@LoginActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                            try {
                                val email = json.getString("email")
                                val key = json.getString("id")
                                // The profile is copied into userData so that, if login fails, the
                                // error observer can prefill RegisterActivity with these values.
                                loginViewModel.userData?.value?.let {
                                    it.email = json.getString("email")
                                    it.name = json.getString("name")
                                    it.key = json.getString("id")
                                }
                                loginViewModel.login(email, key, 1)
                            } catch (e: JSONException) {
                                // A profile without the mail (permission declined) can't log in.
                                this@LoginActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                ActivityController.createAlertDialog(getString(R.string.something_wrong), this@LoginActivity)
                            }
                        }
                    }
                    val parameters = Bundle()
                    // Requests name, email and a 140-pixel-wide picture; the callback above reads
                    // only email, id and name.
                    parameters.putString("fields", "name,email,picture.width(140)")
                    request.parameters = parameters
                    request.executeAsync()
                }
                // Cancel and error both log out of the SDK session and show nothing to the user.
                override fun onCancel() {
                    LoginManager.getInstance().logOut()
                }
                override fun onError(exception: FacebookException) {
                    LoginManager.getInstance().logOut()
                }
            })
    }

    /**
     * A failed sign-in result is dropped silently. Login proceeds only when LetUtil.safeLet
     * accepts the email, display name and ID token, and the ID token is passed as the password
     * with method 2.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            val email = result.signInAccount?.email
            val name = result.signInAccount?.displayName
            val token = result.signInAccount?.idToken
            LetUtil.safeLet(email, name, token) { email, name, token ->
                this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                loginViewModel.login(email, token, 2)
                loginViewModel.userData?.value?.let {
                    it.authMethod = 2
                    it.email = email
                    it.name = name
                    it.key = token
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the Facebook callbackManager. Only results carrying the
        // Google request code are parsed as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == socialLogin.RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)
        }
    }

    override fun onStop() {
        super.onStop();
        // The Google session is ended whenever the screen stops, so a later Google button press
        // starts a fresh sign-in.
        socialLogin.signOutFromGplus()
    }

    private fun updateLoggedInStatus() {
        // The login-state query runs on a separate thread, off the main thread. A nonzero count of
        // logged-in rows triggers sendOrDeleteDeviceToken with true; a count of zero does nothing.
        Thread(Runnable {
            val loggedInCount = AppDatabase.getAppDatabase(this).userDao().isLoggedIn()
            if (loggedInCount != 0L) {
                LoginController.sendOrDeleteDeviceToken(application, true)
            }
        }).start()
    }
}
