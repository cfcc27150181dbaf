/*
 * Typed Activity lookups for the payment screen's toolbar and buttons, each doing a fresh
 * findViewById per access.
 */
package kotlinx.android.synthetic.main.activity_payment

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.ImageButton
import com.telverel.client.R

/**
 * The found view is cast to the support Toolbar, so the layout element must be that class.
 */
val Activity.actionBarToolbar: Toolbar get() = findViewById(R.id.actionBarToolbar)
val Activity.menuButton: ImageButton get() = findViewById(R.id.menuButton)
val Activity.saveButton: Button get() = findViewById(R.id.saveButton)
val Activity.cancelButton: Button get() = findViewById(R.id.cancelButton)
