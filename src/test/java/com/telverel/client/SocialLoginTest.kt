/*
 * Tests sign-in through the Facebook and Google login screens. A static account field sets what
 * each screen returns. A button starts the screen for a result, and signIn runs that screen and
 * hands its result back. An unknown Facebook account opens RegisterActivity filled in without a
 * password field, and a Facebook profile without a mail ends in an alert. A Google account
 * registers and later logs straight in. The stored auth method is 1 for Facebook and 2 for Google.
 */
package com.telverel.client

import android.app.Activity
import android.view.View
import android.widget.Button
import com.facebook.AccessToken
import com.facebook.login.FacebookLoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInActivity
import com.telverel.client.ui.login.AESHelper
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.login.RegisterActivity
import com.telverel.client.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SocialLoginTest : AppTest() {

    /** Launches the sign-in screen [from] started for a result and hands its result back. */
    private fun signIn(from: Activity) {
        val intent = next(from)
        @Suppress("UNCHECKED_CAST")
        val screen = shadowOf(launch(Class.forName(intent.component!!.className) as Class<Activity>, intent))
        // Delivers the screen's result code and intent to from's onActivityResult, as Android does
        // on return.
        shadowOf(from).receiveResult(intent, screen.resultCode, screen.resultIntent)
    }

    /**
     * Sets only the phone and the terms, since social sign-in filled the rest; returns the next
     * activity's class name, or null.
     */
    private fun RegisterActivity.submit(phone: String): String? {
        phoneEditText.setText(phone)
        scAcceptTermsCheckBox.isChecked = true
        registerUserButton.performClick()
        return next(this).component?.className
    }

    private fun stored() = user().let { listOf(it.email, it.authMethod, it.key) }

    @Test
    fun unknownFacebookAccountOpensRegisterFilledIn() {
        FacebookLoginActivity.account = AccessToken("fb-token", "fb-1001", "Ben Social", "ben@telverel.test")
        val login = launch(LoginActivity::class.java)
        login.findViewById<Button>(R.id.facebookButton).performClick()
        signIn(login)
        val intent = next(login)
        assertEquals(RegisterActivity::class.java.name, intent.component?.className)
        val register = launch(RegisterActivity::class.java, intent)
        // With a social account no password is asked, so the password layout is hidden.
        assertEquals(listOf("ben@telverel.test", "Ben Social", View.GONE), listOf(register.emailET.text.toString(), register.nameEditText.text.toString(), register.passwordLayout.visibility))
        assertEquals(MainActivity::class.java.name, register.submit("+27827654321"))
        // For Facebook the key is the encrypted Facebook user id "fb-1001", not the access token.
        assertEquals(listOf("ben@telverel.test", 1, AESHelper.encrypt("fb-1001")), stored())
    }

    @Test
    fun facebookProfileWithoutTheMailEndsWithAMessage() {
        // A null mail leaves the profile without an email, which the app must reject.
        FacebookLoginActivity.account = AccessToken("fb-token", "fb-1002", "Dan Social", null)
        val login = launch(LoginActivity::class.java)
        login.findViewById<Button>(R.id.facebookButton).performClick()
        signIn(login)
        assertEquals(app.getString(R.string.something_wrong), alert())
        // The progress bar must be hidden again after the failure.
        assertEquals(View.GONE, login.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun googleAccountRegisteredThenLogsIn() {
        GoogleSignInActivity.account = GoogleSignInAccount("cara@telverel.test", "Cara Social", "g-token")
        val register = launch(RegisterActivity::class.java)
        register.googleButton.performClick()
        signIn(register)
        // The mail comes from Google, so its field is disabled.
        assertEquals(listOf("cara@telverel.test", "Cara Social", false), listOf(register.emailET.text.toString(), register.nameEditText.text.toString(), register.emailET.isEnabled))
        // A phone number starting with "00" is accepted like one starting with "+".
        assertEquals(MainActivity::class.java.name, register.submit("0027827654321"))
        // user() waits until registration has stored the user, and idle() lets pending work finish
        // before everyone is logged out.
        user()
        idle()
        inDb { userDao().logOutAllUsers() }

        val login = launch(LoginActivity::class.java)
        login.findViewById<Button>(R.id.googleButton).performClick()
        signIn(login)
        assertEquals(MainActivity::class.java.name, next(login).component?.className)
        // For Google the key is the encrypted Google token "g-token".
        assertEquals(listOf("cara@telverel.test", 2, AESHelper.encrypt("g-token")), stored())
    }
}
