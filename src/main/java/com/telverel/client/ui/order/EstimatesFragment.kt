/*
 * Shows the trip estimate page of the order flow and lets the user go back, cancel, apply a
 * voucher, pick a vehicle or place the order. It works from an OrderViewModel scoped to the host
 * activity, which holds the route, vehicle, goods count and current trip. onViewCreated must run
 * first: it sets the lateinit view model and registers the LiveData observers, and every click and
 * result handler reads that view model. The trip observer redraws the summary on each new trip
 * value. Voucher and vehicle screens report back through onActivityResult, which writes into the
 * view model, and a successful trip creation finishes the activity with the new trip id.
 */
package com.telverel.client.ui.order

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.Constants
import com.telverel.client.core.utils.TripUtil
import com.telverel.client.ui.car.SelectVehicleActivity
import com.telverel.client.ui.payment.PaymentAPIActivity

import org.parceler.Parcels

class EstimatesFragment : Fragment(), View.OnClickListener {

    /**
     * Obtained from the activity's ViewModelProviders, so it outlives this fragment's view and is
     * the same instance for anything else that asks that activity for it.
     */
    private lateinit var orderViewModel: OrderViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The menu button is looked up on the activity, not on the inflated fragment view, and may
        // be absent, hence the safe call.
        return inflater.inflate(R.layout.fragment_estimates, container, false)?.let { view ->
            activity?.let { activity ->
                activity.findViewById<ImageButton?>(R.id.menuButton)?.setOnClickListener(this)
            }
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<Button>(R.id.backButton).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.cancelOrderButton).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.voucherTextView).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.orderButton).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.selectCarTextView).setOnClickListener(this)
        activity?.let {
            // Only set when the fragment has an activity; every handler below relies on this
            // having run.
            orderViewModel = ViewModelProviders.of(it).get(OrderViewModel::class.java)
            setResponseObservers()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.backButton -> {
                // Clears the estimate, then moves both the pager and the tab strip to index 1; the
                // pager ignores swipes, so this code path is how the page changes.
                orderViewModel.resetEstimates()
                val viewPager = (activity as OrderActivity).findViewById<NonSwipeableViewPager>(R.id.viewPager)
                viewPager.currentItem = 1
                val tab = (activity as OrderActivity).findViewById<TabLayout>(R.id.tabsLayout).getTabAt(1)
                if(tab != null) tab.select()
            }
            R.id.orderButton -> {
                orderTrip()
            }
            R.id.voucherTextView -> {
                val voucherIntent = Intent(context, VoucherActivity::class.java).apply {
                    // Sends the route, objects and selected vehicle along; the voucher screen
                    // answers under APPLY_VOUCHER with cost, distance and voucher_code extras.
                    putExtra("origin_address", Parcels.wrap(orderViewModel.originAddress))
                    putExtra("destination_address", Parcels.wrap(orderViewModel.destinationAddress))
                    putExtra("objects", orderViewModel.objectsForServer)
                    putExtra("selected_vehicle_id", orderViewModel.selectedVehicleId)
                }
                startActivityForResult(voucherIntent, Constants.APPLY_VOUCHER)
            }
            R.id.cancelOrderButton -> {
                val returnIntent = Intent()
                // Cancelling still returns RESULT_OK, so the caller receives the clear_ui flag
                // instead of a plain cancellation.
                returnIntent.putExtra("clear_ui", true)
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                activity?.finish()
            }
            R.id.selectCarTextView -> {
                val selectVehicle = Intent(activity, SelectVehicleActivity::class.java).apply {
                    putExtra("selectedVehicleId", orderViewModel.selectedVehicleId)
                }
                startActivityForResult(selectVehicle, Constants.SELECT_VEHICLE_REQ)
            }
        }
    }

    private fun orderTrip() {
        // A selectedVehicleId of 0 means no vehicle, which is also the default used when a vehicle
        // result lacks its extra.
        if(orderViewModel.selectedVehicleId == 0) {
            ActivityController.createErrorAlertDialog(context, getString(R.string.error), getString(R.string.car_not_selected))
            return
        }
        // The payment lookup runs on a new background thread, and createTrip is called from that
        // thread; only the dialog is posted back with runOnUiThread.
        Thread {
            activity?.let { activity ->
                AppDatabase.getAppDatabase(activity).userDao().getPaymentId()?.let {
                    orderViewModel.createTrip()
                } ?: run {
                    activity.runOnUiThread {
                        ActivityController.showAlertYesNo(activity, R.string.payment_method_needed_init_trip, openPaymentScreenListener())
                    }
                }
            }
        }.start()
    }

    internal fun openPaymentScreenListener(): DialogInterface.OnClickListener {
        // The payment screen is started without a result, so after adding a method the user must
        // tap order again.
        return DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val intent = Intent(context, PaymentAPIActivity::class.java)
                startActivity(intent)
            } else {
                dialog.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data intent is ignored entirely, even when it is RESULT_OK.
        data?.let {
            when(requestCode) {
                Constants.APPLY_VOUCHER -> {
                    if(resultCode == Activity.RESULT_OK) {
                        updateOrderViewModel(it)
                        context?.let { ActivityController.showToastMessage(it, getString(R.string.voucher_added)) }
                    }
                }
                Constants.SELECT_VEHICLE_REQ -> {
                    if(resultCode == Activity.RESULT_OK) {
                        // A missing extra yields 0, which orderTrip then rejects as no vehicle
                        // selected.
                        orderViewModel.selectedVehicleId = it.getIntExtra("selected_vehicle", 0)
                        orderViewModel.estimateTrip()
                    }
                }
            }
        }
    }

    private fun setResponseObservers() {
        orderViewModel.initiateTrip.observe(this, Observer { response ->
            if(ActivityController.isStatusOk(activity, response?.status, response?.message, response?.error, true)) {
                val returnIntent = Intent()
                returnIntent.putExtra("trip_initiated", getString(R.string.assigning_driver))
                returnIntent.putExtra("trip_id", response?.id)
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                activity?.finish()
            }
        })

        orderViewModel.estimateTrip.observe(this, Observer { response ->
            ActivityController.isStatusOk(activity, response?.status, response?.message, response?.error, true)
        })

        orderViewModel.trip.observe(this, Observer { trip ->
            activity?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            trip?.let { trip ->
                view!!.findViewById<TextView>(R.id.totalCostTextView).text = "R " + trip.cost
                val distance = trip.geoLocation
                view!!.findViewById<TextView>(R.id.estDistanceTextView).text = distance
                view!!.findViewById<TextView>(R.id.carTypeNameTextView).text = orderViewModel.vehicle?.name
                view!!.findViewById<TextView>(R.id.totalItemsTextView).text = orderViewModel.numberOfGoods.toString()
                // Keeps only the text before the first comma, so "12 Main Rd, Cape Town" shows "12
                // Main Rd"; an address with no comma is shown whole.
                view!!.findViewById<TextView>(R.id.pickupLocationTextView).text = orderViewModel.originAddress?.address?.substringBefore(",")
                view!!.findViewById<TextView>(R.id.dropoffLocationTextView).text = orderViewModel.destinationAddress?.address?.substringBefore(",")
                Glide.with(this)
                        .load(orderViewModel.vehicle?.imagePath)
                        .into(view!!.findViewById<ImageView>(R.id.carTypeImageView))
                // Built as "lat,lng" strings for the static map; a null address produces
                // "null,null".
                val destLatLng = "${orderViewModel.destinationAddress?.lat},${orderViewModel.destinationAddress?.lng}"
                val originLatLng = "${orderViewModel.originAddress?.lat},${orderViewModel.originAddress?.lng}"
                TripUtil.getStaticMapForLocation(view!!.findViewById<ImageView>(R.id.mapImageView), originLatLng, destLatLng, null)
                // When hasOtherObjects is nonzero and no vehicle is chosen, the car label turns
                // red and the car and cost views are hidden; the else branch restores them because
                // the same views are reused across emissions.
                if(orderViewModel.hasOtherObjects() != 0 && orderViewModel.selectedVehicleId == 0) {
                    context?.let { view!!.findViewById<TextView>(R.id.carTypeLabelTextView).setTextColor(ContextCompat.getColor(it, android.R.color.holo_red_light)) }
                    view!!.findViewById<TextView>(R.id.carTypeNameTextView).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.carTypeImageView).visibility = View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.totalCostTextView).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.selectCarTextView).setText(R.string.select_car)
                } else {
                    context?.let { view!!.findViewById<TextView>(R.id.carTypeLabelTextView).setTextColor(ContextCompat.getColor(it, R.color.greyWrite)) }
                    view!!.findViewById<TextView>(R.id.carTypeNameTextView).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.carTypeImageView).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.totalCostTextView).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.selectCarTextView).setText(R.string.change_car)
                }
            }
        })
    }

    private fun updateOrderViewModel(data: Intent) {
        // Mutates the current trip in place, then reassigns it to trip.value so the observer fires
        // and redraws; missing cost or distance extras become 0, and voucherCode falls back to an
        // empty string when there is no trip or no code.
        val trip = orderViewModel.trip.value
        trip?.cost = data.getFloatExtra("cost", 0.0f)
        trip?.distance = data.getIntExtra("distance", 0)
        trip?.voucher = data.getStringExtra("voucher_code")
        val voucher = trip?.voucher ?: ""
        orderViewModel.voucherCode = voucher
        orderViewModel.trip.value = trip
    }
}
