/*
 * Places origin, destination and driver markers on a Google map and keeps their handles in fields
 * of this process-wide object, so any screen can later replace or remove them. Each add method
 * removes its old marker first, then goes through addMarker, which can move the camera before
 * adding.
 */
package com.telverel.client.core.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.telverel.client.R
import com.telverel.client.core.location.CoreLocation

/**
 * Holds one origin, one destination and one driver marker; adding one replaces the previous.
 */
object MapUtils {

    private var originMarker: Marker? = null
    private var destinationMarker: Marker? = null
    private var driverMarker: Marker? = null

    fun addOriginOnMap(googleMap: GoogleMap?, context: Context, lat: Float, lng: Float, moveCamera: Boolean) {
        removeOriginMarker()
        // Float coordinates are widened to Double; rotation 0 keeps the icon upright.
        originMarker = addMarker(googleMap, context, LatLng(lat.toDouble(), lng.toDouble()), R.drawable.origin_marker, 0f, moveCamera)
    }

    fun addDestinationMarkerOnMap(googleMap: GoogleMap?, context: Context, lat: Float, lng: Float, moveCamera: Boolean) {
        removeDestinationMarker()
        destinationMarker = addMarker(googleMap, context, LatLng(lat.toDouble(), lng.toDouble()), R.drawable.destination_marker, 0f, moveCamera)
    }

    fun addDriverOnMap(googleMap: GoogleMap?, context: Context, lat: Double, lng: Double, orientation: Float, moveCamera: Boolean) {
        removeDriverMarker()
        // orientation rotates the driver icon, in degrees as MarkerOptions takes them.
        driverMarker = addMarker(googleMap, context, LatLng(lat, lng), R.drawable.driver_marker, orientation, moveCamera)
    }

    fun removeOriginMarker() {
        originMarker?.remove()
        // Clearing the field makes a second remove call do nothing.
        originMarker = null
    }

    fun removeDestinationMarker() {
        destinationMarker?.remove()
        destinationMarker = null
    }

    fun removeDriverMarker() {
        driverMarker?.remove()
        driverMarker = null
    }

    private fun addMarker(googleMap: GoogleMap?, context: Context, latLng: LatLng, iconId: Int, rotation: Float, moveCamera: Boolean): Marker? {
        if (moveCamera) CoreLocation.moveMapToLocation(googleMap, latLng)
        // With a null googleMap no marker is added and null is returned, so the field stays empty.
        // The icon is decoded from the drawable resource anew on every call.
        return googleMap?.addMarker(MarkerOptions().position(latLng).rotation(rotation)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, iconId))))
    }
}
