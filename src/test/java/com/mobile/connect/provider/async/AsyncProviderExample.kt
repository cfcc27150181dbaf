/*
 * Runs the asynchronous provider through one whole payment against a stub gateway: registration,
 * then debit, then a status query. It prints each callback instead of asserting anything. Each
 * step starts from inside the previous listener callback, and the latch's single count is released
 * by whichever callback ends the chain.
 */
package com.mobile.connect.provider.async

import com.mobile.connect.PWConnect
import com.mobile.connect.exception.PWError
import com.mobile.connect.listener.PWTransactionListener
import com.mobile.connect.listener.PWTransactionStatusListener
import com.mobile.connect.payment.credit.CreditCardParams
import com.mobile.connect.provider.PWTransaction
import com.mobile.connect.provider.TransactionStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import telverel.stubs.PaymentGateway
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The README's AsyncProvider example: `mvn -B test -Dtest=AsyncProviderExample`. */
@RunWith(RobolectricTestRunner::class)
class AsyncProviderExample {
    @Test
    fun run() {
        val gateway = PaymentGateway.start() // sets telverel.payment.url and telverel.payment.async.url
        // Released once, either by a status callback or by a failed registration.
        val done = CountDownLatch(1)
        val provider = AsyncProvider(RuntimeEnvironment.getApplication(), PWConnect.PWProviderMode.TEST, "telverel", "profile1")
        val status = object : PWTransactionStatusListener {
            override fun gettingTransactionStatusSucceeded(s: TransactionStatus) { println("status: ${s.transactionState}"); done.countDown() }
            override fun gettingTransactionStatusFailed(e: PWError) { println("status failed: $e"); done.countDown() }
        }
        val listener = object : PWTransactionListener {
            // Passing this makes the same listener receive the debit outcome.
            override fun creationAndRegistrationSucceeded(t: PWTransaction) { println("registered: ${t.mobileIdentifier}"); provider.debitTransaction(t, this) }
            override fun creationAndRegistrationFailed(t: PWTransaction, e: PWError) { println("registration failed: $e"); done.countDown() }
            override fun transactionSucceeded(t: PWTransaction) { println("debited: ${t.processorUniqueIdentifier}"); provider.queryTransactionStatus(t.mobileIdentifier, status) }
            // A failed debit is still queried, so the status call runs after either outcome.
            override fun transactionFailed(t: PWTransaction, e: PWError) { println("debit failed: $e"); provider.queryTransactionStatus(t.mobileIdentifier, status) }
        }
        provider.createAndRegisterDebitTransaction(CreditCardParams(9.99, "EUR", "Move 42", "Ann Client", "4111111111111111", "12", "2030", "123"), listener)
        // The boolean from await is not read, so the test goes on after at most 10 seconds whether
        // or not the chain has finished.
        done.await(10, TimeUnit.SECONDS)
        gateway.stop()
    }
}
