/*
 * Looks up the tutorial screen's RecyclerView on an Activity anew on each access.
 */
package kotlinx.android.synthetic.main.activity_tutorial

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.telverel.client.R

val Activity.tutorialRecyclerView: RecyclerView get() = findViewById(R.id.tutorialRecyclerView)
