/*
 * Finds a tutorial page's image and help text inside the given page view on each access.
 */
package kotlinx.android.synthetic.main.item_tutorial.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telverel.client.R

val View.tutorialImageView: ImageView get() = findViewById(R.id.tutorialImageView)
val View.helpTextView: TextView get() = findViewById(R.id.helpTextView)
