/*
 * Extensions on View, not Activity: each read searches only the given item view's hierarchy, so
 * each inflated row finds its own room image, name and nested goods list.
 */
package kotlinx.android.synthetic.main.furniture_item.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telverel.client.R

val View.roomImageView: ImageView get() = findViewById(R.id.roomImageView)
val View.roomNameTextView: TextView get() = findViewById(R.id.roomNameTextView)
val View.goodsRecyclerView: RecyclerView get() = findViewById(R.id.goodsRecyclerView)
