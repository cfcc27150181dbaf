/*
 * Drives RegisterActivity's form. A full mail registration opened from LoginActivity ends in
 * MainActivity. It stores the user with an encrypted key and sends six-character codes to both the
 * mail and the phone. Each invalid field, changed one at a time, yields its own message and leaves
 * nobody logged in.
 */
package com.telverel.client

import android.widget.Button
import com.telverel.client.ui.login.AESHelper
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.login.RegisterActivity
import com.telverel.client.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTest() {

    /**
     * The defaults make a valid form, so each call that overrides one argument tests that field
     * alone, and the message seen belongs to it.
     */
    private fun RegisterActivity.fill(mail: String = MAIL, key: String = "secret1", again: String = key, phone: String = "+27821234567", name: String = "Ann Client", terms: Boolean = true) {
        nameEditText.setText(name)
        emailET.setText(mail)
        passwordET.setText(key)
        passwordConfirmationEditText.setText(again)
        phoneEditText.setText(phone)
        scAcceptTermsCheckBox.isChecked = terms
        registerUserButton.performClick()
    }

    @Test
    fun registerByMailOpensMain() {
        val login = launch(LoginActivity::class.java)
        login.findViewById<Button>(R.id.registerButton).performClick()
        val register = launch(RegisterActivity::class.java, next(login))
        register.fill()
        assertEquals(MainActivity::class.java.name, next(register).component?.className)
        assertEquals(app.getString(R.string.registration_successful), ShadowToast.getTextOfLatestToast())
        val user = user()
        // The key is stored as AESHelper.encrypt of the password, not the password itself.
        assertEquals(listOf(MAIL, "+27821234567", AESHelper.encrypt("secret1")), listOf(user.email, user.phone, user.key))
        // lastCode gives the code last sent to that address; the !! fails the test if none was
        // sent.
        assertEquals(6, servers.lastCode(MAIL)!!.length)
        assertEquals(6, servers.lastCode("+27821234567")!!.length)
    }

    @Test
    fun registerChecks() {
        logIn("bob@telverel.test")
        // Bob's account stays registered on the server but nobody is logged in, so his mail can
        // later be refused as taken.
        inDb { userDao().logOutAllUsers() }
        val register = launch(RegisterActivity::class.java)
        register.fill(terms = false)
        assertEquals(app.getString(R.string.terms_and_conditions), alert())
        register.fill(mail = "ann@telverel")
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast())
        register.fill(key = "abcde")
        assertEquals(app.getString(R.string.min_six_chars), alert())
        register.fill(again = "secret2")
        assertEquals(app.getString(R.string.passwords_dont_match), alert())
        // A number without a leading "+" is refused for its country code, while "0027 82 123"
        // passes that check but is refused as not valid.
        register.fill(phone = "27821234567")
        assertEquals(app.getString(R.string.country_code_required), alert())
        register.fill(phone = "0027 82 123")
        assertEquals(app.getString(R.string.phone_not_valid), alert())
        register.fill(name = "")
        assertEquals(app.getString(R.string.all_fields_required), alert())
        register.fill(mail = "bob@telverel.test")
        // The server's error text comes back as the dialog title, which alert() returns when the
        // title is not "Alert".
        assertEquals("This mail is already in use", alert())
        assertEquals(0L, inDb { userDao().isLoggedIn() })
    }
}
