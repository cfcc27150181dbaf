/*
 * Shows one trip in a bottom-sheet layout and keeps it current while a driver is on the way.
 * Arguments give the trip id and an optional notification level. TripViewModel loads the trip, and
 * the tripDetails observer either switches to OrderNowTripFragment (request, expired or failed
 * response) or draws the trip: the full layout on the first response, a refresh afterwards.
 * notificationType is shared state that checkStatus lowers for cancelled, rejected or finished
 * trips, and it decides whether polling starts and what the close and cancel buttons do. The host
 * activity must be a MainActivity, because map markers and the bottom sheet are reached through a
 * cast to it.
 */
package com.telverel.client.ui.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.support.v4.widget.CircularProgressDrawable
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.telverel.client.R
import com.telverel.client.core.models.Trip
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.LetUtil
import com.telverel.client.core.utils.MapUtils
import com.telverel.client.core.utils.TripUtil
import com.telverel.client.ui.call.CallActivity

import kotlinx.android.synthetic.main.trip_summary.view.*

// Support Fragment 28 has no requireView(); this gives the same non-null view.
private fun Fragment.requireView(): View = view!!

/**
 * Handles its own clicks: the close icon, the cancel/dismiss button and the confirm/rate button
 * all route to onClick by view id.
 */
class ClientTripFragment : Fragment(), View.OnClickListener {

    /**
     * Shared by the polling loop; every removeCallbacksAndMessages(null) call clears all pending
     * polls at once.
     */
    var handler = Handler()
    private lateinit var tripViewModel: TripViewModel
    /**
     * Only the first displayable response builds the full layout through initViews; later
     * responses go to updateViews.
     */
    private var firstTime = true
    /**
     * Compared against the companion constants, where DRIVER_ARRIVED 0 < NO_DRIVERS 1 <
     * DRIVER_INCOMING 3, so ">= DRIVER_INCOMING" means a driver is still expected.
     */
    private var notificationType = 0

    /**
     * Stops any scheduled poll so the loop cannot keep calling into the view model after the
     * fragment is gone.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.trip_summary, container, false)

    /**
     * Observers are attached before the request is made, so the first tripDetails result is never
     * missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tripViewModel = ViewModelProviders.of(this).get(TripViewModel::class.java)
        setResponseObservers()
        activity?.let {
            // A missing trip_id becomes 0 and is still requested; the response status then decides
            // what is shown.
            val tripId = arguments?.getInt("trip_id", 0) ?: 0
            notificationType = arguments?.getInt("notification") ?: 0
            // A notification value of 0, whether given or absent, becomes DRIVER_INCOMING;
            // DRIVER_ARRIVED is therefore only reached later through checkStatus.
            if (notificationType == 0) {
                notificationType = DRIVER_INCOMING
            }
            tripViewModel.getTripDetails(tripId)
        }
    }

    /**
     * Builds the whole summary from the first trip response: addresses, driver, car, status, map
     * markers and, for an active trip, polling and the call button. Does nothing unless the view
     * exists and the fragment is added.
     */
    private fun initViews(trip: Trip?) {
        view?.run {
            if (isAdded) {
                closeFragmentImageView.setOnClickListener(this@ClientTripFragment)
                trip?.let {
                    helpTextView.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    helpTextView.setOnClickListener {
                        TripUtil.sendMail(context, trip)
                    }
                }
                pickupLocationTextView.text = trip?.originAddress
                destinationLocationTextView.text = trip?.destinationAddress
                // For an unfinished trip this also shows the driver's coordinates and refreshes
                // the status from the view model's current value.
                if (trip?.finished == 0) {
                    updateViews()
                }
                // The driver photo loads with a white spinner as placeholder and is then drawn
                // with rounded corners.
                trip?.driver?.let { driver ->
                    driverNameTextView.text = trip.driver?.fullName

                    context?.let {
                        val circularProgressDrawable = CircularProgressDrawable(it)
                        circularProgressDrawable.strokeWidth = 5f
                        circularProgressDrawable.centerRadius = 80f
                        circularProgressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                        circularProgressDrawable.start()
                        Glide.with(this)
                                .asBitmap()
                                .load(driver.photoUrl)
                                .apply(RequestOptions()
                                        .placeholder(circularProgressDrawable)).listener(object : RequestListener<Bitmap> {
                                    // Returning true tells Glide the result is handled here, so it
                                    // does not also set the raw bitmap on the target.
                                    override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                        requireView().driverPictureImageView?.run {
                                            setImageDrawable(ActivityController.getRoundedCornerDrawable(this@ClientTripFragment.resources, resource))
                                        }
                                        return true
                                    }

                                    // On failure a fixed profile placeholder replaces the spinner;
                                    // returning true again stops Glide's own error handling.
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                        requireView().driverPictureImageView?.run {
                                            setImageResource(R.drawable.placeholderprofile2)
                                        }
                                        return true
                                    }
                                }).into(driverPictureImageView)
                    }
                    // The first marker uses orientation 0; updateViews later redraws it with the
                    // trip's orientation.
                    MapUtils.addDriverOnMap((activity as MainActivity).googleMap, context, driver.locationLat, driver.locationLng, 0f, false)
                }
                // Shows vehicle type and colour joined by a slash, for example "Sedan/Black"; a
                // missing type prints "null".
                trip?.car?.let { car ->
                    carTypeTextView.text = "${car.typeOfVehicle?.name}/${car.color}"
                    registrationNumberTextView.text = car.plateNumber
                    car.typeOfVehicle?.let {
                        TripUtil.displayImage(context, carTypeImageView, it.id)
                    }
                }

                // checkStatus runs before the polling test because it can lower notificationType:
                // a cancelled trip sets it to NO_DRIVERS (1), which is below 3, so no poll and no
                // call button are set up.
                trip?.let {
                    checkStatus(trip)
                    if (notificationType >= DRIVER_INCOMING && trip.finished == 0) {
                        // Poll the trip details, first after 10 s and then every 7 s
                        this@ClientTripFragment.handler.postDelayed(object : Runnable {
                            override fun run() {
                                if (isAdded && this@ClientTripFragment.context != null) {
                                    tripViewModel.getTripDetails(trip.id)
                                }
                                // The loop reschedules itself even while detached; it only ends
                                // through handler.removeCallbacksAndMessages(null) in
                                // addFinishedTripViews, removeBottomSheet, a failed status
                                // response or onDestroy.
                                this@ClientTripFragment.handler.postDelayed(this, 7000L)
                            }
                        }, 10000L)
                        addCallButton(trip)
                    }

                    // Origin and destination markers are drawn once per fragment, since only
                    // initViews adds them.
                    MapUtils.addOriginOnMap((activity as MainActivity).googleMap, context, trip.originLat, trip.originLng, true)
                    MapUtils.addDestinationMarkerOnMap((activity as MainActivity).googleMap, context, trip.destinationLat, trip.destinationLng, false)
                }
            }
        }
    }

    /**
     * Refresh path for polled responses: shows the driver's latitude and longitude as "lat,lng",
     * re-checks status and moves the driver marker using the trip's orientation.
     */
    private fun updateViews() {
        view?.run {
            tripViewModel.tripDetails.value?.run {
                currentLocationTextView.text = "${driver?.locationLat},${driver?.locationLng}"
                checkStatus(this)
                driver?.let {
                    MapUtils.addDriverOnMap((activity as MainActivity).googleMap, context, it.locationLat, it.locationLng, this@run.orientation, false)
                }
            }
        }
    }

    /**
     * Only the origin_incoming and origin_loaded statuses set the label and time; any other status
     * leaves whatever text was there before.
     */
    private fun showEstimatedTime(trip: Trip) {
        val labelTime: String?
        when (trip.tripStatus) {
            "origin_incoming" -> {
                labelTime = "Estimated pickup:"
                requireView().estTimeLabelTextView.text = labelTime
                requireView().estTimeTextView.text = trip.getTripTime()
            }
            "origin_loaded" -> {
                labelTime = "Estimated dropoff:"
                requireView().estTimeLabelTextView.text = labelTime
                requireView().estTimeTextView.text = trip.getTripTime()
            }
            else -> {
            }
        }
    }

    /**
     * Checks are ordered: cancelled, then rejected, then finished, then an active trip, so a trip
     * that is both cancelled and finished is handled as cancelled.
     */
    private fun checkStatus(trip: Trip) {
        when {
            trip.cancelled != null -> {
                notificationType = NO_DRIVERS
                requireView().currentLocationLayout.visibility = View.GONE
                requireView().singleline7.visibility = View.GONE
            }
            trip.rejected != null -> {
                notificationType = NO_DRIVERS
                requireView().currentLocationLayout.visibility = View.GONE
                requireView().singleline7.visibility = View.GONE
            }
            // A finished trip turns the cancel button into a dismiss button and the confirm button
            // into a rate button, and stops polling.
            trip.finished == 1 -> {
                notificationType = DRIVER_ARRIVED
                requireView().rateDriverTextView.text = getString(R.string.rate)
                requireView().cancelButton.text = getString(R.string.dismiss)
                addFinishedTripViews(trip, requireView().cancelButton, requireView().confirmButton)
            }
            // While the driver is heading to the pickup, the trip can still be cancelled; in later
            // active states the cancel button is hidden.
            notificationType >= DRIVER_INCOMING -> {
                if (trip.tripStatus.equals("origin_incoming")) {
                    requireView().cancelButton.visibility = View.VISIBLE
                    // onClick reads this tag as the trip id when cancelling.
                    requireView().cancelButton.tag = trip.id
                    requireView().cancelButton.setOnClickListener(this@ClientTripFragment)
                    // Wrap-content width, with the button constrained to end at line8.
                    recreateViewsForCancel(R.id.line8, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                } else if (trip.finished == 0) {
                    requireView().cancelButton.visibility = View.GONE
                }
            }
        }
        // Runs for every branch, including when none matched.
        showTripStatus(trip)
        if ((activity as MainActivity).isBottomViewUp()) {
            requireView().closeFragmentImageView.visibility = View.VISIBLE
        }
    }

    /**
     * A null tripStatus is checked first, so such a trip always shows the "request" string, even
     * if it is cancelled or finished.
     */
    private fun showTripStatus(trip: Trip) {
        trip.tripStatus?.let {
            when {
                trip.cancelled != null -> {
                    requireView().statusTextView.text = getString(R.string.cancelled)
                    return
                }
                trip.rejected != null -> {
                    requireView().statusTextView.text = getString(R.string.rejected)
                    return
                }
                trip.finished == 1 -> {
                    requireView().statusTextView.text = getString(R.string.finished)
                    return
                }
                else -> {
                    // The status text is looked up as a string resource with the same name as
                    // tripStatus; if no such resource exists the id is 0 and the old text stays.
                    val status = resources.getIdentifier(it, "string", context?.packageName)
                    if (status != 0) {
                        requireView().statusTextView.text = getString(status)
                    }
                    showEstimatedTime(trip)
                }
            }
        } ?: run {
            requireView().statusTextView.text = getString(resources.getIdentifier("request", "string", context?.packageName))
        }


    }


    /**
     * Turns the summary into the end-of-trip view: cost, distance, rating bar, a dismiss button
     * and a rate button. It also sets notificationType to DRIVER_ARRIVED, which makes the cancel
     * button act as dismiss in onClick.
     */
    private fun addFinishedTripViews(trip: Trip, dismissButton: View, rateButton: View) {
        notificationType = DRIVER_ARRIVED
        requireView().currentLocationLayout.visibility = View.GONE
        requireView().singleline7.visibility = View.VISIBLE
        requireView().tripCostLayout.visibility = View.VISIBLE
        rateButton.visibility = View.VISIBLE
        dismissButton.visibility = View.VISIBLE
        dismissButton.setOnClickListener(this)
        // Width 0 lets the dismiss button stretch between line8 and guideline2.
        recreateViewsForCancel(R.id.guideline2, 0)
        handler.removeCallbacksAndMessages(null)
        requireView().tripCostTextView.text = trip.costLabel
        requireView().tripDistanceTextView.text = trip.geoLocation
        requireView().ratingBar.visibility = View.VISIBLE
        requireView().rateDriverTextView.visibility = View.VISIBLE
        requireView().confirmButton.text = getString(R.string.rate)
        rateButton.setOnClickListener(this@ClientTripFragment)
    }

    /**
     * Re-anchors the cancel button inside tripLayout: start at line8's start, end at the given
     * guideline's end, top 20 px below singleline.
     */
    private fun recreateViewsForCancel(guideLineId: Int, width: Int) {
        val set = ConstraintSet()
        val conId = R.id.cancelButton
        // New layout params are set before clone, so the cloned set picks up the new width; they
        // carry no constraints, so only the three connections below apply.
        requireView().cancelButton.layoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        set.clone(requireView().tripLayout)
        set.connect(conId, ConstraintSet.END, guideLineId, ConstraintSet.END, 0)
        set.connect(conId, ConstraintSet.START, R.id.line8, ConstraintSet.START, 0)
        set.connect(conId, ConstraintSet.TOP, R.id.singleline, ConstraintSet.BOTTOM, 20)
        set.applyTo(requireView().tripLayout)
    }

    /**
     * Dispatches by view id, since one listener serves all three buttons.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.closeFragmentImageView -> {
                // During an active trip the sheet is only collapsed and polling continues;
                // otherwise the sheet is removed and polling stops.
                if (notificationType >= DRIVER_INCOMING) {
                    requireView().closeFragmentImageView.visibility = View.INVISIBLE
                    (activity as MainActivity).collapseBottomView()
                } else {
                    removeBottomSheet()
                }
            }
            R.id.cancelButton -> {
                // DRIVER_ARRIVED means the button was relabelled as dismiss by checkStatus.
                if (notificationType == DRIVER_ARRIVED) {
                    removeBottomSheet()
                } else {
                    context?.let {
                        // The tag holds the trip id set in checkStatus.
                        OrderUtil.cancelTrip(it, view.tag as Int)
                        OrderUtil.refreshViewAfterTrip(it)
                    }
                }
            }
            R.id.confirmButton -> {
                tripViewModel.tripDetails.value?.run {
                    val tripId = id
                    // The rating is truncated to an int, so 3.5 stars sends 3, and 0.5 sends
                    // nothing.
                    if (requireView().ratingBar.rating.toInt() != 0) {
                        tripViewModel.rateTrip(tripId, requireView().ratingBar.rating.toInt())
                    }
                }
            }
        }
    }

    /**
     * Stops polling first, then lets OrderUtil reset the main screen.
     */
    private fun removeBottomSheet() {
        handler.removeCallbacksAndMessages(null)
        OrderUtil.refreshViewAfterTrip(activity as MainActivity)
    }

    /**
     * Opens the call screen with the driver's phone, photo URL and name; nothing happens if the
     * trip has no driver.
     */
    private fun onCallViewClickListener(trip: Trip) {
        trip.driver?.let {
            val intent = Intent(context, CallActivity::class.java)
            intent.putExtra(DRIVER_PHONE, it.phone)
            intent.putExtra(DRIVER_IMAGE_URL, it.photoUrl)
            intent.putExtra(DRIVER_NAME, it.fullName)
            activity?.startActivity(intent)
        }
    }

    /**
     * The click handler keeps the trip from initViews, so calls use that first snapshot of the
     * driver.
     */
    private fun addCallButton(trip: Trip) {
        requireView().callLayout.visibility = View.VISIBLE
        requireView().callLayout.setOnClickListener {
            onCallViewClickListener(trip)
        }
    }


    /**
     * Both observers are bound to the fragment's lifecycle, so results arrive only while it is
     * active.
     */
    private fun setResponseObservers() {
        tripViewModel.tripDetails.observe(this, Observer { trip ->
            trip?.run {
                // Passing true here is the one difference from the rate observer's call, which
                // passes false.
                if (ActivityController.isStatusOk(activity, status, message, error, true)) {
                    when (tripStatus) {
                        "request" -> {
                            // The trip is still waiting for a driver, so OrderNowTripFragment is
                            // opened with a status text and the trip id.
                            val bundle = Bundle().apply {
                                putString(getString(R.string.order_status), "Assigning a driver..")
                                putInt("trip_id", trip.id)
                            }
                            activity?.let {
                                OrderUtil.openFragment(it as AppCompatActivity, OrderNowTripFragment().apply { arguments = bundle })
                            }
                        }
                        "expired" -> {
                            // An expired request opens a new, empty order screen.
                            OrderUtil.openFragment(activity as AppCompatActivity, OrderNowTripFragment())
                        }
                        else -> {
                            // Covers every status except request and expired.
                            if (firstTime) {
                                initViews(trip)
                                firstTime = false
                            } else {
                                updateViews()
                            }
                        }
                    }
                } else {
                    // A failed response stops polling and goes back to a new order screen.
                    handler.removeCallbacksAndMessages(null)
                    OrderUtil.openFragment(activity as AppCompatActivity, OrderNowTripFragment())
                }
            }
        })

        // After a successful rating, shows the server message as a toast when both context and
        // message exist, then closes the sheet.
        tripViewModel.rateTrip.observe(this, Observer { data ->
            if (ActivityController.isStatusOk(context, data?.status, data?.message, data?.error, false)) {
                LetUtil.safeLet(context, data?.message) { ctx, message ->
                    ActivityController.showToastMessage(ctx, message)
                }
                removeBottomSheet()
            }
        })
    }


    /**
     * The notification levels are ordered so that only DRIVER_INCOMING passes the ">=" checks; the
     * string keys name the CallActivity extras.
     */
    companion object {
        private const val NO_DRIVERS = 1
        private const val DRIVER_INCOMING = 3
        private const val DRIVER_ARRIVED = 0
        private const val DRIVER_PHONE = "phone"
        private const val DRIVER_IMAGE_URL = "image_url"
        private const val DRIVER_NAME = "name"
    }
}
