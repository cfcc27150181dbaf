/*
 * Gives an Activity typed access to the change-password screen's views. Every read calls
 * findViewById again, so nothing is cached and the result depends on the current content view.
 */
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import com.telverel.client.R

val Activity.changePasswordButton: Button get() = findViewById(R.id.changePasswordButton)
val Activity.menuButton: ImageButton get() = findViewById(R.id.menuButton)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.newPasswordEditText: EditText get() = findViewById(R.id.newPasswordEditText)
val Activity.retypePasswordEditText: EditText get() = findViewById(R.id.retypePasswordEditText)
