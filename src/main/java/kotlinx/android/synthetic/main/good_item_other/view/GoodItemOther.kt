/*
 * View extensions that resolve the other-goods row's checkbox, two text views and edit button
 * within the given view, with a new search on each read.
 */
package kotlinx.android.synthetic.main.good_item_other.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import com.telverel.client.R

val View.selectedOtherItemImageCheckBox: CheckBox get() = findViewById(R.id.selectedOtherItemImageCheckBox)
val View.otherItemsTextView: TextView get() = findViewById(R.id.otherItemsTextView)
val View.otherGoodNameTextView: TextView get() = findViewById(R.id.otherGoodNameTextView)
val View.editImageButton: ImageButton get() = findViewById(R.id.editImageButton)
