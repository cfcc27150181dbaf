/*
 * Typed Activity lookups for every view of the registration screen. Each access re-runs
 * findViewById, so a caller that reads a field repeatedly repeats the search.
 */
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.telverel.client.R

val Activity.actionBarToolbar: Toolbar get() = findViewById(R.id.actionBarToolbar)
val Activity.menuButton: ImageButton get() = findViewById(R.id.menuButton)
val Activity.nameEditText: EditText get() = findViewById(R.id.nameEditText)
val Activity.emailET: EditText get() = findViewById(R.id.emailET)
val Activity.phoneEditText: EditText get() = findViewById(R.id.phoneEditText)
/**
 * TextInputLayout comes from the design support library; the passwordLayout and
 * passwordConfirmationLayout ids must name views of that class.
 */
val Activity.passwordLayout: TextInputLayout get() = findViewById(R.id.passwordLayout)
val Activity.passwordET: EditText get() = findViewById(R.id.passwordET)
val Activity.passwordConfirmationLayout: TextInputLayout get() = findViewById(R.id.passwordConfirmationLayout)
val Activity.passwordConfirmationEditText: EditText get() = findViewById(R.id.passwordConfirmationEditText)
/**
 * Returned as a CheckBox, so the layout element must be a CheckBox or a subclass of it.
 */
val Activity.scAcceptTermsCheckBox: CheckBox get() = findViewById(R.id.scAcceptTermsCheckBox)
val Activity.acceptTermsLabel: TextView get() = findViewById(R.id.acceptTermsLabel)
val Activity.registerUserButton: Button get() = findViewById(R.id.registerUserButton)
val Activity.facebookButton: Button get() = findViewById(R.id.facebookButton)
val Activity.googleButton: Button get() = findViewById(R.id.googleButton)
/**
 * Named registerProgressBar, unlike the progressBar getters of other screens, so it does not clash
 * with them.
 */
val Activity.registerProgressBar: ProgressBar get() = findViewById(R.id.registerProgressBar)
