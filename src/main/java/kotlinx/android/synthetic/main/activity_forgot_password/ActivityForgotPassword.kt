/*
 * Typed lookups of the forgot-password screen's views on any Activity; each read does a fresh
 * findViewById.
 */
package kotlinx.android.synthetic.main.activity_forgot_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.telverel.client.R

/**
 * menuButton and progressBar reuse names declared in other packages, so only one such package can
 * be imported unaliased in a file.
 */
val Activity.menuButton: ImageButton get() = findViewById(R.id.menuButton)
val Activity.addVoucherTextView: TextView get() = findViewById(R.id.addVoucherTextView)
val Activity.textIdTextView: TextView get() = findViewById(R.id.textIdTextView)
val Activity.requestPasswordButton: Button get() = findViewById(R.id.requestPasswordButton)
val Activity.resendCodeView: TextView get() = findViewById(R.id.resendCodeView)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.voucherEditText: EditText get() = findViewById(R.id.voucherEditText)
