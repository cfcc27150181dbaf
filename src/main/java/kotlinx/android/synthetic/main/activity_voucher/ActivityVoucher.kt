/*
 * Typed Activity lookups for the voucher screen's menu, cancel and apply buttons and its code
 * field, each a new findViewById.
 */
package kotlinx.android.synthetic.main.activity_voucher

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.telverel.client.R

val Activity.menuButton: ImageButton get() = findViewById(R.id.menuButton)
val Activity.cancelButton: Button get() = findViewById(R.id.cancelButton)
val Activity.applyButton: Button get() = findViewById(R.id.applyButton)
val Activity.voucherEditText: EditText get() = findViewById(R.id.voucherEditText)
