/*
 * Shows the user's saved card and lets them add or change it through the checkout UI of the oppwa
 * payment SDK. Tapping the add button asks AccountViewModel for a checkout id. When
 * paymentCheckoutId emits one, the checkout activity is launched. Its result is handed back to the
 * view model, which fetches the payment details and updates the account. The card views are filled
 * by observing the view model's user, so they refresh each time it emits.
 */
package com.telverel.client.ui.payment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.telverel.client.R
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.ViewUtil
import com.telverel.client.ui.account.AccountViewModel
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType
import kotlinx.android.synthetic.main.payment_api.*

class PaymentAPIActivity : AppCompatActivity(), View.OnClickListener {
    // Set in setViewModel from onCreate before the listeners that use it are attached.
    private lateinit var accountViewModel: AccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_api)
        setViewModel()
        setListeners()
    }

    private fun setListeners() {
        menuButton.setOnClickListener(this)
        addPaymentMethodButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addPaymentMethodButton -> accountViewModel.addPayment()
            R.id.menuButton -> finish()
        }
    }

    private fun setViewModel() {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        accountViewModel.user.observe(this, Observer { user ->
            if (user != null) {
                // With a null user or no card type, no card views are changed.
                if (user.cardType != null) {
                    makeViewVisible()
                    methodTypeTextView.text = user.cardType
                    val expiringText = "Expires ${user.cardExpirationMonth}/${user.cardExpirationYear}"
                    endDateTextView.text = expiringText
                    // Only the final digits are shown; for example, 1234 becomes **** **** ****
                    // **** 1234.
                    val accountNumber =  "**** **** **** **** ${user.cardFinalDigits}"
                    accountNumberTextView.text = accountNumber
                    // Any other type, including VISA or an unknown brand, falls back to the Visa
                    // image.
                    when(user.cardType) {
                        "MASTER" -> cardImageView.setImageResource(R.drawable.master)
                        "AMEX" -> cardImageView.setImageResource(R.drawable.amex)
                        else -> cardImageView.setImageResource(R.drawable.visa)
                    }
                }
            }
        })
        // A null id is reported with the token server error message instead of opening checkout.
        val paymentCheckoutIdObserver = Observer<String> {
            if (it != null) {
                val paymentBrands = LinkedHashSet<String>()
                paymentBrands.add("VISA")
                paymentBrands.add("MASTER")
                paymentBrands.add("AMEX")
                // The SDK runs in test provider mode and offers only the three brands added above.
                val checkoutSettings = CheckoutSettings(it, paymentBrands, Connect.ProviderMode.TEST)
                val intent = checkoutSettings.createCheckoutActivityIntent(this)
                // 242 is the request code; onActivityResult checks only resultCode, not this code.
                startActivityForResult(intent, 242)
            } else {
                ActivityController.createErrorAlertDialog(
                        this,
                        getString(R.string.error),
                        getString(R.string.token_server_error)
                )
            }
        }
        accountViewModel.paymentCheckoutId.observe(this, paymentCheckoutIdObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or any other result code is ignored.
        when (resultCode) {
            CheckoutActivity.RESULT_OK -> {
                val transaction =
                    data?.getParcelableExtra<Transaction>("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION")
                val paymentResourcePath = data?.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH")
                // Only synchronous transactions are passed to the view model; an asynchronous or
                // missing transaction leaves the account unchanged here.
                if (transaction != null && transaction.transactionType === TransactionType.SYNC) {
                    accountViewModel.getPaymentDetailsAndUpdate(transaction, paymentResourcePath)
                }
            }
            CheckoutActivity.RESULT_ERROR -> {
                val error = data?.getParcelableExtra<PaymentError>("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR")
                // The toast shows the error's string form, which is "null" when the extra is
                // missing.
                Toast.makeText(this, "$error", Toast.LENGTH_LONG).show()
            }
        }
    }

    // Swaps the empty-state text for the card details and relabels the add button with the change
    // string; this activity never reverses it.
    private fun makeViewVisible() {
        ViewUtil.setVisibility(View.GONE, noPaymentMethodTextView)
        ViewUtil.setVisibility(View.VISIBLE, methodTypeTextView,accountNumberTextView, endDateTextView, defaultTextView, cardTypeTextView, cardImageView)
        addPaymentMethodButton.setText(R.string.change)
    }
}
