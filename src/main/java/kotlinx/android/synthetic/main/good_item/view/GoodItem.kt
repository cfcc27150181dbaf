/*
 * View extensions that find a good row's checkbox, name, count and its minus and plus images
 * inside that row's hierarchy, searching again on every access.
 */
package kotlinx.android.synthetic.main.good_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.telverel.client.R

val View.selectedImageCheckBox: CheckBox get() = findViewById(R.id.selectedImageCheckBox)
val View.goodNameTextView: TextView get() = findViewById(R.id.goodNameTextView)
val View.minusImageView: ImageView get() = findViewById(R.id.minusImageView)
val View.numberTextView: TextView get() = findViewById(R.id.numberTextView)
val View.plusImageView: ImageView get() = findViewById(R.id.plusImageView)
