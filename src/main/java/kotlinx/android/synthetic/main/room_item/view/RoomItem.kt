/*
 * Finds a room row's image and selection checkbox within the given view, freshly on each read.
 */
package kotlinx.android.synthetic.main.room_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.telverel.client.R

val View.roomImageView: ImageView get() = findViewById(R.id.roomImageView)
val View.selectedCheckBox: CheckBox get() = findViewById(R.id.selectedCheckBox)
