/*
 * Builds the new-order screen in one of two modes, chosen when the view is created: a waiting mode
 * driven only by fragment arguments, and an ordering mode wired to two view models. In ordering
 * mode, each location the account view model emits is geocoded on a worker thread into
 * originAddress. Typed destination text goes to the trip view model, whose places result fills a
 * list; the tapped row becomes destinationAddress. openOrder goes ahead only once both addresses
 * exist, and passes them to OrderActivity as parcels.
 */
package com.telverel.client.ui.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telverel.client.R
import com.telverel.client.core.models.Address
import com.telverel.client.core.models.places.Place
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.Constants
import com.telverel.client.core.utils.MapUtils
import com.telverel.client.ui.account.AccountViewModel
import com.telverel.client.ui.order.OrderActivity
import org.parceler.Parcels

/**
 * Picks the pick-up (current location) and the drop-off (place search) of a new order. Opened with
 * an order status argument, it shows a trip waiting for a driver instead, which can be cancelled.
 */
class OrderNowTripFragment : Fragment() {

    /**
     * Set only in ordering mode; in waiting mode it stays unset, and any access to it throws.
     */
    private lateinit var tripViewModel: TripViewModel
    private lateinit var accountViewModel: AccountViewModel
    /**
     * Null until the first location has been geocoded; it is written only on the main thread.
     */
    private var originAddress: Address? = null
    private var destinationAddress: Address? = null
    /**
     * Replaced by each places result. List row positions index into it, so it must match the
     * adapter built from the same result.
     */
    private var places = ArrayList<Place>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_order_now_trip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument key is the text of the order_status string resource, not a fixed constant;
        // any non-null value selects waiting mode.
        arguments?.getString(getString(R.string.order_status))?.let { status ->
            view.findViewById<View>(R.id.orderLayout).visibility = View.GONE
            view.findViewById<View>(R.id.waitingLayout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.orderStatusTextView).text = status
            // A missing TRIP_ID argument falls back to 0.
            view.findViewById<Button>(R.id.cancelTripButton).setOnClickListener {
                // OrderUtil resets the screen once the server answers.
                activity?.let { OrderUtil.cancelTrip(it, arguments?.getInt(Constants.TRIP_ID) ?: 0) }
            }
            // Returning here skips all view model and observer setup.
            return
        }
        tripViewModel = ViewModelProviders.of(this).get(TripViewModel::class.java)
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        view.findViewById<EditText>(R.id.destinationEditText).setOnEditorActionListener { textView, _, _ ->
            if (textView.text.isNotBlank()) tripViewModel.getPlaces(accountViewModel.currentLocation, textView.text.toString())
            // The action is consumed even when the text is blank and no search runs.
            true
        }
        view.findViewById<ListView>(R.id.placesListView).setOnItemClickListener { _, _, position, _ -> setDestination(places[position]) }
        view.findViewById<Button>(R.id.orderNowButton).setOnClickListener { openOrder() }
        setResponseObservers()
    }

    private fun setResponseObservers() {
        // Each stored location row becomes the pick-up address.
        accountViewModel.location.observe(this, Observer { location ->
            location?.let { setOrigin(it.latitude, it.longitude) }
        })

        // A null result shows an error toast and then still shows the list, empty.
        tripViewModel.places.observe(this, Observer { result ->
            if (result == null) context?.let { ActivityController.showToastMessage(it, getString(R.string.something_wrong)) }
            places = result ?: ArrayList()
            view?.findViewById<ListView>(R.id.placesListView)?.apply {
                visibility = View.VISIBLE
                // Each row reads name, then vicinity: a place named Cafe near Main St shows as
                // "Cafe, Main St".
                adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, places.map { "${it.name}, ${it.vicinity}" })
            }
        })
    }

    private fun setOrigin(lat: Double, lng: Double) {
        // Nothing happens unless the host is MainActivity, whose map the origin pin is drawn on.
        val activity = activity as? MainActivity ?: return
        // The geocoder may go to the network, so it runs off the main thread.
        Thread {
            val address = Address(ActivityController.getAddressFromLatAndLng(activity, lat, lng), null, lat, lng)
            activity.runOnUiThread {
                // The thread can finish after the fragment is removed; this check drops the result
                // in that case.
                if (isAdded) {
                    originAddress = address
                    view!!.findViewById<TextView>(R.id.pickupTextView).text = address.address
                    MapUtils.addOriginOnMap(activity.googleMap, activity, lat.toFloat(), lng.toFloat(), true)
                }
            }
        }.start()
    }

    private fun setDestination(place: Place) {
        // A place without geometry or address is ignored, and the previous destination stays in
        // place.
        val address = place.geometry?.address ?: return
        // Name first, so the text before the first comma (what the order sends) is the place name.
        address.address = "${place.name}, ${place.vicinity}"
        address.vicinity = place.vicinity
        destinationAddress = address
        view!!.findViewById<EditText>(R.id.destinationEditText).setText(place.name)
        view!!.findViewById<ListView>(R.id.placesListView).visibility = View.GONE
        MapUtils.addDestinationMarkerOnMap((activity as MainActivity).googleMap, requireContext(), address.lat.toFloat(), address.lng.toFloat(), false)
    }

    private fun openOrder() {
        val origin = originAddress
        val destination = destinationAddress
        // Local copies let the null checks smart-cast the mutable fields.
        if (origin == null || destination == null) {
            context?.let { ActivityController.showToastMessage(it, getString(R.string.all_fields_required)) }
            return
        }
        val intent = Intent(activity, OrderActivity::class.java).apply {
            // OrderActivity must read these same extra keys.
            putExtra("origin_address", Parcels.wrap(origin))
            putExtra("destination_address", Parcels.wrap(destination))
        }
        // Started from the activity, so MainActivity gets the result under NEW_ORDER.
        activity?.startActivityForResult(intent, Constants.NEW_ORDER)
    }
}
