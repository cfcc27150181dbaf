/*
 * Typed Activity lookups for the payment method screen: an add button, an empty-state text, and
 * the default, card type, method type, account number, end date and image views.
 */
package kotlinx.android.synthetic.main.payment_api

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.telverel.client.R

/**
 * Every getter repeats findViewById, so code that reads one getter many times repeats the search
 * each time.
 */
val Activity.menuButton: ImageButton get() = findViewById(R.id.menuButton)
val Activity.addPaymentMethodButton: Button get() = findViewById(R.id.addPaymentMethodButton)
val Activity.noPaymentMethodTextView: TextView get() = findViewById(R.id.noPaymentMethodTextView)
val Activity.defaultTextView: TextView get() = findViewById(R.id.defaultTextView)
val Activity.cardTypeTextView: TextView get() = findViewById(R.id.cardTypeTextView)
val Activity.methodTypeTextView: TextView get() = findViewById(R.id.methodTypeTextView)
val Activity.accountNumberTextView: TextView get() = findViewById(R.id.accountNumberTextView)
val Activity.endDateTextView: TextView get() = findViewById(R.id.endDateTextView)
val Activity.cardImageView: ImageView get() = findViewById(R.id.cardImageView)
