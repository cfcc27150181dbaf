/*
 * Runs a registered client through the account screens: the profile and status in AccountActivity,
 * saving name, phone and photo, verifying the mail and phone codes, and changing the password.
 * Each test checks the screen and also the server or the local user row, taking codes from the
 * servers' outbox. The last test writes user rows directly and watches the status text follow
 * them.
 */
package com.telverel.client

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.telverel.client.core.models.User
import com.telverel.client.ui.account.AccountActivity
import com.telverel.client.ui.account.ChangePasswordActivity
import com.telverel.client.ui.account.EditAccountActivity
import com.telverel.client.ui.account.VerifyCodeActivity
import com.telverel.client.ui.login.AESHelper
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream

class AccountTest : ClientTest() {
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Reads the logged-in user afresh on each access, so conditions passed to waitUntil see rows
     * the app writes later; the !! fails the test if nobody is logged in.
     */
    private val me get() = inDb { userDao().getLoggedInUser() }!!
    private fun dialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    @Test
    fun accountFetchesTheProfileAndShowsItWithItsStatus() {
        logIn()
        // Verifies the mail straight through the API with the code mailed at registration, which
        // leaves only the phone unverified for the checks below.
        call("POST", "verify", token(), "user_id" to me.id, "mail_code" to servers.lastCode("ann@telverel.test")!!)
        val a = launch(AccountActivity::class.java)
        waitUntil { text(a, R.id.accountStatusTextView) == a.getString(R.string.phoneno_not_verified) }
        assertEquals("Ann Client ann@telverel.test +27821234567 0.00", listOf(R.id.nameTextView, R.id.emailTextView, R.id.phoneTextView, R.id.ratingTextView).joinToString(" ") { text(a, it) })
        assertEquals(View.GONE, a.findViewById<View>(R.id.verifyEmailButton).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.verifyPhoneButton).visibility)
    }

    @Test
    fun editAccountSendsNameMailPhoneAndPhotoWhichTheServerStores() {
        logIn()
        val e = launch(EditAccountActivity::class.java)
        // Waits until the form has been filled from the stored profile before typing over it.
        waitUntil { text(e, R.id.nameEditText) == "Ann Client" }
        type(e, R.id.nameEditText, "Ann Mover")
        type(e, R.id.phoneEditText, "+27831112222")
        // Clicking the photo starts a picker; next(e) picks up that intent, and receiveResult
        // answers it with a content URI whose bytes are registered on the shadow resolver first.
        click(e, R.id.profileImageView)
        val photo = byteArrayOf(-119, 80, 78, 71, 1, 2, 3)
        val uri = Uri.parse("content://photos/1")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(photo) }
        shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, Intent().setData(uri))
        click(e, R.id.saveButton)
        waitUntil { e.isFinishing }
        assertEquals(e.getString(R.string.edit_account_saved), ShadowToast.getTextOfLatestToast())
        val server = call("GET", "client", token())
        assertEquals("Ann Mover ann@telverel.test +27831112222", listOf("full_name", "mail", "phone").joinToString(" ") { server[it].asString })
        // Downloads the photo from the URL the server stored and compares it byte for byte with
        // the picked one.
        assertArrayEquals(photo, http.newCall(Request.Builder().url(server["photo"].asString).build()).execute().body()!!.bytes())
        waitUntil { me.name == "Ann Mover" && me.photo == server["photo"].asString }
    }

    @Test
    fun verifyMailAndPhoneWithCodesFromTheOutboxAndResendACode() {
        logIn()
        val a = launch(AccountActivity::class.java)
        waitUntil { a.findViewById<View>(R.id.verifyEmailButton).visibility == View.VISIBLE }
        click(a, R.id.verifyEmailButton)
        // Robolectric does not start activities itself, so the screen is launched with the intent
        // the button recorded.
        val v = launch(VerifyCodeActivity::class.java, next(a))
        assertEquals(a.getString(R.string.validate_mail), text(v, R.id.addVoucherTextView))
        type(v, R.id.voucherEditText, "wrong")
        click(v, R.id.requestPasswordButton)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Wrong code", dialog().title)
        assertFalse(v.isFinishing)
        type(v, R.id.voucherEditText, servers.lastCode("ann@telverel.test")!!)
        click(v, R.id.requestPasswordButton)
        // The right code closes the screen and marks the mail verified in the local row.
        waitUntil { v.isFinishing && me.mailVerified == 1 }
        waitUntil { a.findViewById<View>(R.id.verifyEmailButton).visibility == View.GONE }
        click(a, R.id.verifyPhoneButton)
        val phone = next(a)
        // The phone code sent at registration, kept to show that resending replaces it.
        val old = servers.lastCode("+27821234567")
        val p = launch(VerifyCodeActivity::class.java, phone)
        // Resending finishes the screen, so the same intent is launched again below to enter the
        // new code.
        click(p, R.id.resendCodeView)
        waitUntil { p.isFinishing }
        assertNotEquals(old, servers.lastCode("+27821234567"))
        val p2 = launch(VerifyCodeActivity::class.java, phone)
        type(p2, R.id.voucherEditText, servers.lastCode("+27821234567")!!)
        click(p2, R.id.requestPasswordButton)
        waitUntil { p2.isFinishing && me.phoneVerified == 1 }
        assertEquals(1, call("GET", "client", token())["phone_verified"].asInt)
        waitUntil { text(a, R.id.accountStatusTextView) == a.getString(R.string.no_payment_method) }
    }

    @Test
    fun changePasswordSendsTheNewOneAndStoresItEncrypted() {
        logIn()
        val c = launch(ChangePasswordActivity::class.java)
        type(c, R.id.newPasswordEditText, "newsecret")
        // The retyped password differs only in the case of its last letter.
        type(c, R.id.retypePasswordEditText, "newsecreT")
        click(c, R.id.changePasswordButton)
        // Read without waiting: the mismatch dialog appears on the click itself.
        assertEquals(c.getString(R.string.different_passwords), dialog().message)
        type(c, R.id.retypePasswordEditText, "newsecret")
        click(c, R.id.changePasswordButton)
        // The local row keeps the key encrypted with AESHelper: it decrypts to the new password
        // but is not stored as that text.
        waitUntil { c.isFinishing && AESHelper.decrypt(me.key) == "newsecret" }
        assertNotEquals("newsecret", me.key)
        assertEquals("ok", call("POST", "login", null, "mail" to "ann@telverel.test", "key" to "newsecret", "auth_method" to 0)["status"].asString)
    }

    @Test
    fun accountStatusTakesTheFirstOfDisabledMailPhonePaymentAndPaymentError() {
        // The network is reported as absent, so the screen works from the user rows the test
        // inserts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val u = User().apply { id = 5; email = "ann@telverel.test"; isLogin = true; disabled = 1 }
        inDb { userDao().insert(u) }
        val a = launch(AccountActivity::class.java)
        // The steps build on one another, and each expected status is the first check still
        // failing, in the order disabled, mail, phone, payment, payment error. For example, after
        // the third step disabled is 0 and the mail is verified, so the phone status shows. Once
        // every check passes, the status is active.
        for ((set, status) in listOf<Pair<() -> Unit, Int>>(
            {} to R.string.disabled, { u.disabled = 0 } to R.string.mail_not_verified,
            { u.mailVerified = 1 } to R.string.phoneno_not_verified, { u.phoneVerified = 1 } to R.string.no_payment_method,
            { u.peachPaymentID = "reg1"; u.paymentError = 1 } to R.string.payment_error, { u.paymentError = 0 } to R.string.active)) {
            set()
            // The changed user is inserted again with the same id, and the screen must show the
            // new status within the wait.
            inDb { userDao().insert(u) }
            waitUntil { text(a, R.id.accountStatusTextView) == a.getString(status) }
        }
    }
}
