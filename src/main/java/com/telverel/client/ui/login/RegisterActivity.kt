/*
 * Runs the sign-up screen, where a user registers with email and password, Facebook or Google.
 * Each path fills the shared fields authMethod and key: 0 with the typed password, 1 with the
 * Facebook user id, 2 with the Google id token. The social paths also fill and lock the name and
 * email fields through hideElementsForSocialLogin. registerUser validates the form and hands the
 * values to LoginViewModel.register. The activity then reacts to the view model's success or error
 * LiveData. Facebook and Google results come back through onActivityResult, which must pass them
 * on to the Facebook callback manager and the Google result handler.
 */
package com.telverel.client.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.telverel.client.R
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.LetUtil
import com.telverel.client.core.utils.SharedPrefUtils
import kotlinx.android.synthetic.main.activity_register.*
import org.json.JSONException

class RegisterActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Selects the credential kind sent to the server: 0 means email/password, 1 Facebook, 2
     * Google; it also decides whether registerUser runs the password checks.
     */
    var authMethod: Int = 0
    /**
     * Credential sent as the register key: the password for method 0, the Facebook id for 1, the
     * Google id token for 2.
     */
    var key: String = ""
    private val phoneRegex = Regex("((\\+)|(00))[0-9]{6,14}")

    private lateinit var loginViewModel: LoginViewModel
    private lateinit var callbackManager: CallbackManager
    private lateinit var socialLogin: GoogleLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        setSupportActionBar(actionBarToolbar)

        // Created before setFacebookCallback so the Facebook login callback can be registered on
        // it, and before onActivityResult can forward results to it.
        callbackManager = CallbackManager.Factory.create()
        initViews()
        setListeners()
        setViewModel()
        setFacebookCallback()

        socialLogin = GoogleLogin()
        socialLogin.setGoogleClient(this)
    }

    private fun initViews() {
        // An incoming authMethod extra means the social identity is already known, so the email,
        // name and key are prefilled and both password layouts are hidden.
        if (intent.hasExtra("authMethod")) {
            authMethod = intent.getIntExtra("authMethod", 0)
            if (intent.hasExtra("email")) {
                emailET.setText(intent.getStringExtra("email"))
            }

            if (intent.hasExtra("name")) {
                nameEditText.setText(intent.getStringExtra("name"))
            }

            if (intent.hasExtra("key")) {
                key = intent.getStringExtra("key")
            }
            passwordLayout.visibility = View.GONE
            passwordConfirmationLayout.visibility = View.GONE
        }

        menuButton.setImageResource(R.drawable.back_icon)

        // The terms text becomes a tappable link only when a URL is stored; with the empty default
        // the labels keep their layout text.
        val termsAndCondUrl =
            SharedPrefUtils.getInstance(this).getString("terms_and_cond_url", "")
        if (!termsAndCondUrl.isNullOrEmpty()) {
            scAcceptTermsCheckBox.text = getString(R.string.must_accept)
            val textForCheckBox =
                Html.fromHtml("<a href='$termsAndCondUrl'> ${getString(R.string.terms_and_cond)}</a>")
            acceptTermsLabel.text = textForCheckBox
            acceptTermsLabel.isClickable = true
            // LinkMovementMethod is what makes the anchor in the HTML open on tap; isClickable
            // alone would not follow the link.
            acceptTermsLabel.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setListeners() {
        menuButton.setOnClickListener(this)
        registerUserButton.setOnClickListener(this)
        facebookButton.setOnClickListener(this)
        googleButton.setOnClickListener(this)
    }

    private fun setViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // A non-null login response means registration succeeded, so the progress bar is hidden,
        // the main screen opens and this activity finishes.
        loginViewModel.loginResponseLiveData.observe(this, Observer {
            it?.let {
                registerProgressBar.visibility = View.GONE
                loginViewModel.openMainScreen(this)
                finish()
                Toast.makeText(this, getString(R.string.registration_successful), Toast.LENGTH_LONG).show()
            }
        })

        // Any non-null error message stops the progress bar and is shown in an alert dialog; the
        // user stays on the form.
        loginViewModel.errorLiveData.observe(this, Observer {
            it?.let {
                registerProgressBar.visibility = View.GONE
                ActivityController.createAlertDialog(it, this)
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.menuButton -> finish()

            R.id.registerUserButton -> registerUser()

            R.id.facebookButton -> LoginManager.getInstance()
                .logInWithReadPermissions(this, listOf("email, public_profile"))

            R.id.googleButton -> socialLogin.googleSignIn(this)
        }
    }

    private fun setFacebookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Asks the Graph API for the signed-in user's name and email, then logs out of the
                // Facebook SDK in the response handler so no session is kept.
                val request = GraphRequest.newMeRequest(
                    loginResult.accessToken
                ) { jsonObject, response ->
                    LoginManager.getInstance().logOut()
                    if (response.error == null) {
                        try {
                            val email = jsonObject.getString("email")
                            val name = jsonObject.getString("name")
                            val userId = jsonObject.getString("id")
                            // The Facebook user id becomes the key, and authMethod 1 skips the
                            // password checks in registerUser.
                            key = userId
                            authMethod = 1
                            hideElementsForSocialLogin(email, name, key)
                        } catch (e: JSONException) {
                        }
                    }
                }

                val parameters = Bundle()
                parameters.putString("fields", "name,email")
                request.parameters = parameters
                request.executeAsync()
            }
            override fun onCancel() {
                LoginManager.getInstance().logOut()
            }
            override fun onError(exception: FacebookException) {
                LoginManager.getInstance().logOut()
            }
        })
    }

    /**
     * The email is made read-only because it comes from the social account that matches the key.
     */
    fun hideElementsForSocialLogin(email: String?, name: String?, key: String) {
        this.key = key
        passwordConfirmationEditText.visibility = View.GONE
        passwordET.visibility = View.GONE
        nameEditText.setText(name)
        emailET.setText(email)
        emailET.keyListener = null
        emailET.isEnabled = false
    }

    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            // The Google id token serves as the registration key
            LetUtil.safeLet(result.signInAccount, result.signInAccount?.idToken) { account, token ->
                val email = account.email
                val name = account.displayName
                // Marks Google sign-in so registerUser sends the id token as the key and skips the
                // password checks.
                authMethod = 2
                key = token
                hideElementsForSocialLogin(email, name, key)
            }
        }
    }

    private fun registerUser() {
        val email = emailET.text.toString()
        val phone = phoneEditText.text.toString()
        val name = nameEditText.text.toString()

        // The terms check runs first, so no other field is checked while the box is unticked.
        if (!scAcceptTermsCheckBox.isChecked) {
            ActivityController.createAlertDialog(getString(R.string.terms_and_conditions), this)
            return
        }

        if (authMethod == 0) {
            if (!LoginController.isEmailValid(email, this)) {
                return
            }

            // Requires at least six characters, so "abcde" (length 5) shows the min_six_chars
            // dialog and stops here.
            if (passwordET.text.toString().length <= 5){
                ActivityController.createAlertDialog(getString(R.string.min_six_chars), this)
                return
            }

            if (passwordET.text.toString() != passwordConfirmationEditText.text.toString()) {
                ActivityController.createAlertDialog(getString(R.string.passwords_dont_match), this)
                return
            }

            // Only the email/password path overwrites key; social paths keep the id or token
            // already stored.
            key = passwordET.text.toString()
        }

        // Email, phone, name and key must all be non-empty, so a social user with no name still
        // sees the all_fields_required dialog.
        if (!email.isNullOrEmpty() && !phone.isNullOrEmpty() && !name.isNullOrEmpty() && !key.isNullOrEmpty()) {
            if (!ActivityController.isPhoneValid(this, phone)) {
                return
            }

            // The progress bar stays visible until one of the LiveData observers in setViewModel
            // hides it.
            registerProgressBar.visibility = View.VISIBLE
            loginViewModel.register(email, key, authMethod, phone, name)
        } else {
            ActivityController.createAlertDialog(getString(R.string.all_fields_required), this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result to the Facebook SDK so its registered callback can fire; the Google
        // branch below then handles its own request code.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == socialLogin.RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)
        }
    }

    override fun onStop() {
        super.onStop()
        // Signs out of Google each time the screen stops, so a later Google sign-in starts over.
        socialLogin.signOutFromGplus()
    }
}
