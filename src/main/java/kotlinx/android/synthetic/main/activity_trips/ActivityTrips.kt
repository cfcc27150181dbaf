/*
 * Gives an Activity typed access to the trips screen's RecyclerView through a fresh findViewById.
 */
package kotlinx.android.synthetic.main.activity_trips

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.telverel.client.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
