/*
 * Covers adding a card through the checkout screen, storing a payment registration from a
 * transaction's resource path, and closing PaymentActivity. CheckoutActivity exposes static paid
 * and card fields that shape its result, so unpaid clears them after each test. The checkout
 * intent started by PaymentAPIActivity is launched, and its result code and intent are fed back to
 * that same activity with receiveResult.
 */
package com.telverel.client

import android.view.View
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType
import com.telverel.client.core.models.User
import com.telverel.client.ui.account.AccountViewModel
import com.telverel.client.ui.payment.PaymentAPIActivity
import com.telverel.client.ui.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PaymentTest : ClientTest() {
    /**
     * Read anew on each access, so the waits below see the latest database row.
     */
    private val me get() = inDb { userDao().getLoggedInUser() }!!

    @After
    fun unpaid() {
        CheckoutActivity.paid = false
        CheckoutActivity.card.clear()
    }

    @Test
    fun addingACardGoesThroughTheCheckoutAndShowsTheStoredCard() {
        logIn()
        val p = launch(PaymentAPIActivity::class.java)
        p.findViewById<View>(R.id.addPaymentMethodButton).performClick()
        val checkout = next(p)
        var c = launch(CheckoutActivity::class.java, checkout)
        shadowOf(p).receiveResult(checkout, shadowOf(c).resultCode, shadowOf(c).resultIntent)
        // An unpaid checkout result only raises this toast.
        assertEquals("Transaction not paid", ShadowToast.getTextOfLatestToast())
        CheckoutActivity.paid = true
        // The stored card is later shown with the number 1111 and the expiry 12/2030.
        CheckoutActivity.card.putAll(mapOf("card.number" to "1111", "card.expiryMonth" to "12", "card.expiryYear" to "2030"))
        c = launch(CheckoutActivity::class.java, checkout)
        // The checkout's broadcast before submitting reopens it through CheckoutBroadcastReceiver.
        val reopened = next(c)
        assertEquals(CheckoutActivity.ACTION_PAYMENT_METHOD_SELECTED, reopened.action)
        val id = checkout.getStringExtra(CheckoutActivity.EXTRA_CHECKOUT_ID)
        assertEquals(id, reopened.getStringExtra(CheckoutActivity.EXTRA_CHECKOUT_ID))
        shadowOf(p).receiveResult(checkout, shadowOf(c).resultCode, shadowOf(c).resultIntent)
        waitUntil { text(p, R.id.methodTypeTextView) == "VISA" }
        // The three texts joined with spaces are the masked number, the expiry, and the add button
        // relabelled Change.
        assertEquals("**** **** **** **** 1111 Expires 12/2030 Change", listOf(R.id.accountNumberTextView, R.id.endDateTextView, R.id.addPaymentMethodButton).joinToString(" ") { text(p, it) })
        assertEquals(View.GONE, p.findViewById<View>(R.id.noPaymentMethodTextView).visibility)
        assertEquals(id, call("GET", "client", token())["peach_payment_id"].asString)
    }

    @Test
    fun registrationIdIsThePathSegmentBeforeTheLast() {
        logIn()
        inDb { userDao().insert(User().apply { id = 77; email = "ben@telverel.test" }) }
        val vm = AccountViewModel(app)
        val tx = Transaction(Transaction.PaymentParams(mapOf("paymentBrand" to "MASTER", "card.number" to "4444")), TransactionType.SYNC)
        vm.getPaymentDetailsAndUpdate(tx, null)
        idle(500)
        // A null resource path stores nothing; this is checked after a fixed half-second idle.
        assertNull(me.peachPaymentID)
        val id = call("GET", "payment/checkout", token())["checkout_id"].asString
        // The checkout id is the segment that comes before payment in this path, despite the
        // trailing slash.
        vm.getPaymentDetailsAndUpdate(tx, "/v1/checkouts/$id/payment/")
        waitUntil { me.peachPaymentID == id && me.cardType == "MASTER" && me.cardFinalDigits == "4444" }
        // Another account on the device keeps its own (empty) card.
        assertEquals(listOf(null, null), inDb { userDao().getUserById(77)!! }.run { listOf(peachPaymentID, cardType) })
        assertEquals(id, call("GET", "client", token())["peach_payment_id"].asString)
    }

    @Test
    fun paymentScreenClosesOnSaveCancelAndBack() {
        for (button in listOf(R.id.saveButton, R.id.cancelButton, R.id.menuButton)) {
            val p = launch(PaymentActivity::class.java)
            p.findViewById<View>(button).performClick()
            // No login is needed: on each fresh launch, save, cancel and the menu button each
            // finish the screen.
            assertTrue(p.isFinishing)
        }
    }
}
