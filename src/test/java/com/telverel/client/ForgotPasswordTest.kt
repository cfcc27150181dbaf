/*
 * Requests a password reset from the login screen. An unknown mail gets an error alert, while a
 * registered one gets a confirmation, an emptied field, and a mail whose link ends in the token
 * the server recorded.
 */
package com.telverel.client

import android.widget.TextView
import com.telverel.client.core.request.SettingsRequest
import com.telverel.client.ui.login.ForgotPasswordActivity
import com.telverel.client.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_forgot_password.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ForgotPasswordTest : AppTest() {

    @Test
    fun resetLinkIsMailed() {
        registered()
        SettingsRequest(app).execute() // as the splash does
        // Waits until the settings request has stored the user type for this app.
        waitUntil { inDb { userTypeDao().getUserTypeForThisApp() } == 2 }
        val login = launch(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.forgotPasswordTextView).performClick()
        val forgot = launch(ForgotPasswordActivity::class.java, next(login))
        assertEquals(app.getString(R.string.request_reset), forgot.requestPasswordButton.text.toString())

        forgot.voucherEditText.setText("nobody@telverel.test")
        forgot.requestPasswordButton.performClick()
        assertEquals("No account with a password was found for this mail", alert())

        forgot.voucherEditText.setText(MAIL)
        forgot.requestPasswordButton.performClick()
        assertEquals(app.getString(R.string.reset_link_sent), alert())
        // The field is cleared after a successful request.
        assertEquals("", forgot.voucherEditText.text.toString())
        val mail = servers.outbox().last()
        assertEquals(MAIL, mail["to"])
        // The token in the mailed link is the last code the servers recorded for that mail.
        assertTrue(mail["text"].toString().endsWith("/api/password_reset?token=" + servers.lastCode(MAIL)))
    }
}
