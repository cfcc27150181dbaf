/*
 * View extensions for the trip summary layout. Each one searches the given view's hierarchy on
 * every access and casts to the declared widget class, so a mismatch with the layout fails at the
 * read rather than at inflation.
 */
package kotlinx.android.synthetic.main.trip_summary.view

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.telverel.client.R

/**
 * The root is typed as the constraint-layout ConstraintLayout, so the layout must use that class.
 */
val View.tripLayout: ConstraintLayout get() = findViewById(R.id.tripLayout)
val View.statusTextView: TextView get() = findViewById(R.id.statusTextView)
val View.closeFragmentImageView: ImageView get() = findViewById(R.id.closeFragmentImageView)
val View.estTimeLabelTextView: TextView get() = findViewById(R.id.estTimeLabelTextView)
val View.estTimeTextView: TextView get() = findViewById(R.id.estTimeTextView)
val View.driverPictureImageView: ImageView get() = findViewById(R.id.driverPictureImageView)
val View.driverNameTextView: TextView get() = findViewById(R.id.driverNameTextView)
val View.carTypeTextView: TextView get() = findViewById(R.id.carTypeTextView)
val View.registrationNumberTextView: TextView get() = findViewById(R.id.registrationNumberTextView)
val View.carTypeImageView: ImageView get() = findViewById(R.id.carTypeImageView)
val View.callLayout: LinearLayout get() = findViewById(R.id.callLayout)
val View.pickupLocationTextView: TextView get() = findViewById(R.id.pickupLocationTextView)
val View.destinationLocationTextView: TextView get() = findViewById(R.id.destinationLocationTextView)
/**
 * Typed as plain View, so only View members are available without a cast.
 */
val View.singleline7: View get() = findViewById(R.id.singleline7)
val View.currentLocationLayout: LinearLayout get() = findViewById(R.id.currentLocationLayout)
val View.currentLocationTextView: TextView get() = findViewById(R.id.currentLocationTextView)
val View.tripCostLayout: LinearLayout get() = findViewById(R.id.tripCostLayout)
val View.tripCostTextView: TextView get() = findViewById(R.id.tripCostTextView)
val View.tripDistanceTextView: TextView get() = findViewById(R.id.tripDistanceTextView)
val View.rateDriverTextView: TextView get() = findViewById(R.id.rateDriverTextView)
/**
 * Returned as RatingBar, which gives direct access to its rating and its change listener.
 */
val View.ratingBar: RatingBar get() = findViewById(R.id.ratingBar)
val View.helpTextView: TextView get() = findViewById(R.id.helpTextView)
/**
 * cancelButton also exists as an Activity extension in other packages; this View version searches
 * only within the view it is called on.
 */
val View.cancelButton: Button get() = findViewById(R.id.cancelButton)
val View.confirmButton: Button get() = findViewById(R.id.confirmButton)
