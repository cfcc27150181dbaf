/*
 * Drives the login screen through its email and password fields and checks two things: a
 * successful login that stores the encrypted key and sends the device token to the server, and
 * each rejected input. Both tests first call registered, so the account exists on the server but
 * is logged out on the device.
 */
package com.telverel.client

import android.widget.Button
import android.widget.EditText
import com.telverel.client.ui.login.AESHelper
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    /**
     * Called with a LoginActivity receiver, so it is a different function from the AppTest logIn
     * that registered calls.
     */
    private fun LoginActivity.logIn(mail: String, key: String) {
        findViewById<EditText>(R.id.emailEditText).setText(mail)
        findViewById<EditText>(R.id.passwordEditText).setText(key)
        findViewById<Button>(R.id.loginButton).performClick()
    }

    @Test
    fun mailLoginStoresEncryptedKeySendsDeviceTokenAndOpensMain() {
        registered()
        val login = launch(LoginActivity::class.java)
        login.logIn(MAIL, "secret1")
        assertEquals(MainActivity::class.java.name, next(login).component?.className)
        val user = user()
        // The stored key must equal AESHelper.encrypt of the typed password, and authMethod must
        // be 0 after an email login.
        assertEquals(listOf(MAIL, AESHelper.encrypt("secret1"), 0), listOf(user.email, user.key, user.authMethod))
        waitUntil { servers.devices(MAIL) == listOf(deviceToken()) }
    }

    @Test
    fun loginErrors() {
        registered()
        val login = launch(LoginActivity::class.java)
        // A single space counts as an empty field, so this gives the all-fields alert rather than
        // the email toast.
        login.logIn(" ", "secret1")
        assertEquals("All fields are required.", alert())
        login.logIn("ann@", "secret1")
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast())
        login.logIn(MAIL, "secret2")
        assertEquals("Wrong password", alert())
        login.logIn("driver1@telverel.test", "driver1pass")
        assertEquals(app.getString(R.string.wrong_account), alert())
        // None of the rejected attempts may leave a logged-in user behind.
        assertEquals(0L, inDb { userDao().isLoggedIn() })
    }
}

/** A client registered on the server, then logged out again (device token deleted). */
fun AppTest.registered(mail: String = MAIL, key: String = "secret1") {
    logIn(mail, key)
    LoginController.logoutFromDevice(app)
    waitUntil { servers.devices(mail).isEmpty() && inDb { userDao().isLoggedIn() } == 0L }
    // Each nextStartedActivity call removes one queued intent, so this empties the queue and a
    // test's next() sees only the intents it caused.
    while (shadowOf(app).nextStartedActivity != null) Unit
}
