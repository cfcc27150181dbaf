/*
 * Checks AsyncProvider against a stub PaymentGateway that is started before each test and stopped
 * after it. The gateway's paid flag decides whether a debit is accepted. One listener object
 * records every callback as a short string in a shared list and keeps the latest registered
 * transaction in tx. The on helper starts a step, waits for its callbacks and returns their
 * strings, so each assertion compares the exact text and order of the callbacks that step caused.
 */
package com.mobile.connect.provider.async

import com.mobile.connect.PWConnect
import com.mobile.connect.exception.PWError
import com.mobile.connect.exception.PWException
import com.mobile.connect.listener.PWTokenObtainedListener
import com.mobile.connect.listener.PWTransactionListener
import com.mobile.connect.listener.PWTransactionStatusListener
import com.mobile.connect.payment.PWPaymentParams
import com.mobile.connect.payment.PWPaymentParams.Scheme
import com.mobile.connect.payment.credit.CreditCardParams
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams
import com.mobile.connect.provider.PWTransaction
import com.mobile.connect.provider.PWTransactionState
import com.mobile.connect.provider.TransactionStatus
import com.sun.net.httpserver.HttpServer
import com.telverel.client.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import telverel.stubs.PaymentGateway
import java.net.InetSocketAddress
import java.util.Collections

class AsyncProviderTest : AppTest() {
    private lateinit var gateway: PaymentGateway
    /**
     * Lazy, so it is built on first use inside a test, after the gateway has started.
     */
    private val provider by lazy { AsyncProvider(app, PWConnect.PWProviderMode.TEST, "telverel", "profile1") }
    /**
     * Synchronized because callbacks can be appended from other threads while the test reads the
     * list.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Set on failed registrations too, so a test can inspect a transaction the gateway refused.
     */
    private var tx: PWTransaction? = null

    private val listener = object : PWTransactionListener, PWTransactionStatusListener, PWTokenObtainedListener {
        override fun creationAndRegistrationSucceeded(t: PWTransaction) { tx = t; events += "registered" }
        override fun creationAndRegistrationFailed(t: PWTransaction, e: PWError) { tx = t; events += "registration failed: $e" }
        override fun transactionSucceeded(t: PWTransaction) { events += "succeeded" }
        override fun transactionFailed(t: PWTransaction, e: PWError) { events += "failed: $e" }
        override fun gettingTransactionStatusSucceeded(s: TransactionStatus) { events += "${s.mobileIdentifier} ${s.transactionState}" }
        override fun gettingTransactionStatusFailed(e: PWError) { events += "status failed: $e" }
        override fun obtainedToken(token: String, t: PWTransaction) { events += "token $token" }
    }

    @Before
    fun startGateway() { gateway = PaymentGateway.start() }

    @After
    fun stopGateway() = gateway.stop()

    /**
     * The defaults describe a valid card; tests override only the amount or the number.
     */
    private fun card(amount: Double = 9.99, number: String = "4111111111111111") =
        CreditCardParams(amount, "EUR", "Move 42", "Ann Client", number, "12", "2030", "123")

    /** Runs [step] and returns the first [count] listener calls it leads to. */
    private fun on(count: Int = 1, step: () -> Unit): String {
        val n = events.size
        step()
        waitUntil { events.size >= n + count }
        // For example, with one earlier event and count 2, subList(1, 3) yields "token ... |
        // succeeded".
        return events.subList(n, n + count).joinToString(" | ")
    }

    private fun status(t: PWTransaction) = on { provider.queryTransactionStatus(t.mobileIdentifier, listener) }

    @Test
    fun paidDebitIsRegisteredExecutedAndQueried() {
        gateway.paid = true
        assertEquals("registered", on { provider.createAndRegisterDebitTransaction(card(), listener) })
        val t = tx!!
        assertEquals(PWTransactionState.NEW, t.transactionState)
        assertEquals("succeeded", on { provider.debitTransaction(t, listener) })
        assertEquals(PWTransactionState.DEBITED, t.transactionState)
        // After the debit, the stored card number is masked to its last four digits: 12 asterisks
        // plus 1111 for the 16-digit number.
        assertEquals("************1111", t.paymentParams.accountData["card.number"])
        assertEquals("${t.mobileIdentifier} DEBITED", status(t))
        // An unknown identifier reaches the listener as a failed status, not as an exception.
        assertEquals("status failed: illegal response querying status", on { provider.queryTransactionStatus("nosuch", listener) })
    }

    @Test
    fun unpaidAndInvalidExecutionsFail() {
        // This test does not set gateway.paid to true, and the debit below is refused.
        on { provider.createAndRegisterDebitTransaction(card(), listener) }
        val unpaid = tx!!
        assertEquals("failed: 51: Insufficient funds", on { provider.debitTransaction(unpaid, listener) })
        assertEquals(PWTransactionState.ERROR, unpaid.transactionState)
        assertEquals("${unpaid.mobileIdentifier} ERROR", status(unpaid))
        // A second try is refused by the client before anything is sent.
        assertEquals("failed: transaction is in the wrong state", on { provider.debitTransaction(unpaid, listener) })

        gateway.paid = true
        on { provider.createAndRegisterDebitTransaction(card(number = "41x1"), listener) }
        val invalid = tx!!
        // The malformed card number 41x1 registers but fails at execution.
        assertEquals("failed: illegal response executing", on { provider.debitTransaction(invalid, listener) })
        assertEquals(PWTransactionState.ERROR, invalid.transactionState)
        // The client marks the transaction ERROR while the gateway still reports it as NEW.
        assertEquals("${invalid.mobileIdentifier} NEW", status(invalid))
    }

    @Test
    fun rejectedRegistrationsFail() {
        val refused = "registration failed: illegal response registering"
        // A negative amount is refused at registration, and tx still receives the failed
        // transaction.
        assertEquals(refused, on { provider.createAndRegisterDebitTransaction(card(amount = -5.0), listener) })
        assertEquals(PWTransactionState.ERROR, tx!!.transactionState)
        // A 201 whose body is no JSON, or lacks an identifier, is refused too.
        for (body in listOf("not json", """{"mobileIdentifier":"m1","sessionIdentifier":" "}""")) {
            // Port 0 lets the system pick a free port, which is read back from fake.address.
            val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            fake.createContext("/") { ex ->
                ex.sendResponseHeaders(201, body.length.toLong())
                ex.responseBody.write(body.toByteArray())
                ex.close()
            }
            fake.start()
            // Overrides the gateway URL that the stub set, so registration goes to this fake
            // server.
            System.setProperty("telverel.payment.url", "http://127.0.0.1:${fake.address.port}")
            assertEquals(refused, on { provider.createAndRegisterDebitTransaction(card(), listener) })
            fake.stop(0)
        }
        // After the loop, the URL still names the last fake server, which is now stopped, so this
        // registration cannot connect.
        assertEquals("registration failed: cannot reach the payment gateway",
            on { provider.createAndRegisterDebitTransaction(card(), listener) })
    }

    @Test
    fun unsupportedSchemesAndBlankIdentifiersThrow() {
        // An anonymous subclass lets any scheme be paired with otherwise fixed parameters.
        fun params(scheme: Scheme) = object : PWPaymentParams(scheme, 1.0, "EUR", "Move 42") {}
        // Returns the text of the PWException's error so that messages can be compared.
        fun thrown(step: () -> Unit) = assertThrows(PWException::class.java, step).error.toString()
        val unsupported = "payment scheme not supported"
        assertEquals(unsupported, thrown { provider.createAndRegisterDebitTransaction(params(Scheme.BLANK_CREDIT_CARD), listener) })
        assertEquals(unsupported, thrown { provider.createAndRegisterObtainTokenTransaction(params(Scheme.TOKEN), listener) })
        // Debit registration accepts the TOKEN scheme, which gives a transaction for the next
        // check.
        on { provider.createAndRegisterDebitTransaction(params(Scheme.TOKEN), listener) }
        assertEquals(unsupported, thrown { provider.obtainTokenTransaction(tx!!, listener, listener) })
        assertEquals("invalid mobile identifier", thrown { provider.queryTransactionStatus(" ", listener) })
        // Only the registration above produced a callback; none of the throwing calls added
        // anything to the list.
        assertEquals(listOf("registered"), events)
    }

    @Test
    fun tokenIsHandedOverBeforeSuccess() {
        gateway.paid = true
        val account = InternationalDirectDebitParams(1.0, "EUR", "Card on file", "Ann Client", "DE89370400440532013000", "TESTDEFFXXX")
        on { provider.createAndRegisterObtainTokenTransaction(account, listener) }
        val t = tx!!
        // Two callbacks are awaited and their order is checked: the token arrives before success.
        val got = on(2) { provider.obtainTokenTransaction(t, listener, listener) }
        // The token is the scheme name, a colon and the processor's unique identifier.
        assertEquals("token DIRECT_DEBIT_INTERNATIONAL:${t.processorUniqueIdentifier} | succeeded", got)
        assertEquals(PWTransactionState.TOKEN_OBTAINED, t.transactionState)
        // The caller's own params object is masked after the token call: 18 asterisks plus the
        // last four characters of the 22-character IBAN.
        assertEquals("******************3000", account.accountData["account.iban"])
        assertEquals("${t.mobileIdentifier} TOKEN_OBTAINED", status(t))
    }
}
