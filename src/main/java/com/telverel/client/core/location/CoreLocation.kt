/*
 * Starts location tracking for a map screen. locationRequest checks permissions, builds a
 * one-minute balanced-power request and asks the settings client whether device settings allow it,
 * then hands off to startLocationUpdates. That method moves the map to the last known position and
 * registers the shared callback, whose fixes are written to the database on worker threads.
 * Updates stop when the database reports no logged-in user or when stopLocationUpdate is called.
 * The request must be built before updates start.
 */
package com.telverel.client.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v4.app.ActivityCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.UserLocation
import com.telverel.client.core.utils.Constants
import com.telverel.client.core.utils.LetUtil

/**
 * Single shared instance, so all screens share one request and one callback. Starting updates
 * again replaces the callback, so stopLocationUpdate removes the only one registered.
 */
object CoreLocation {

    /**
     * Built by locationRequest and read by startLocationUpdates, so it stays null until a
     * locationRequest call gets past the permission check.
     */
    var locationRequest: LocationRequest? = null
    /**
     * Replaced on every startLocationUpdates call, after the earlier one is removed.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * The camera jumps to the position at zoom 15 rather than animating.
     */
    internal fun moveMapToLocation(googleMap: GoogleMap?, latLng: LatLng?) {
        LetUtil.safeLet(googleMap, latLng) { map: GoogleMap, position: LatLng ->
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f))
        }
    }

    /**
     * If neither location permission is granted, it only asks for them and returns, so nothing
     * starts until this is called again.
     */
    fun locationRequest(activity: Activity, googleMap: GoogleMap) {
        // Check for permissions
        if (needPermissions(activity)) {
            getPermissions(activity)
            return
        }

        // Build the periodic location request
        locationRequest = LocationRequest.create()?.apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            // Both intervals are 60000 ms, so updates come about once a minute and never faster.
            interval = 60000
            fastestInterval = 60000
        }

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!)
        builder.setAlwaysShow(true)

        val client: SettingsClient = LocationServices.getSettingsClient(activity)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnCompleteListener {
            try {
                // getResult rethrows a failed check as ApiException, which sends control to the
                // catch below instead of starting updates.
                it.getResult(ApiException::class.java)
                startLocationUpdates(activity, googleMap)
            } catch (exception: ApiException) {
                // Only RESOLUTION_REQUIRED gets a prompt. Any other failure is dropped, and updates
                // never start.
                if (exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                    // in case of ResolvableApiException, Can promote user to change settings
                    try {
                        val resolvable = exception as ResolvableApiException
                        // The activity receives the outcome under REQUEST_LOCATION_SETTINGS and has
                        // to restart updates itself.
                        resolvable.startResolutionForResult(activity, Constants.REQUEST_LOCATION_SETTINGS)
                    } catch (e: IntentSender.SendIntentException) {

                        // ignore error
                    } catch (e: ClassCastException) {
                        // ignore error
                    }
                }
            }
        }

    }

    /**
     * Lint's permission warning is suppressed because needPermissions is checked first.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(activity: Activity, googleMap: GoogleMap?) {
        // Check for permissions
        if (needPermissions(activity)) {
            getPermissions(activity)
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        // The last known location can be null, and only a non-null one is used; the work runs on a
        // new thread because goToLocation writes to the database.
        fusedLocationClient.lastLocation.addOnSuccessListener(activity) { location ->
            Thread {
                if (location != null) {
                    // A last known location is available
                    goToLocation(activity, location, googleMap, true)
                }
            }.start()
        }

        // Without this, the old callback would stay registered with no reference left to remove
        // it.
        if (locationCallback != null) stopLocationUpdate(activity)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                Thread {
                    // A result of 0 counts as logged out and unregisters the callback; otherwise
                    // only the newest fix in the batch is saved.
                    if (AppDatabase.getAppDatabase(activity).userDao().isLoggedIn() == 0L) {
                        // The user is not logged in!
                        stopLocationUpdate(activity)
                    } else {
                        locationResult?.lastLocation?.let {
                            updateLocation(activity, it)
                        }
                    }
                }.start()
            }
        }

        // Looper.myLooper() delivers results on the calling thread's looper, so the caller needs
        // one, such as the main thread where the settings task listener runs.
        LocationServices.getFusedLocationProviderClient(activity)
            .requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())

        // Shows the map's my-location layer, which the permission check above allows.
        googleMap?.isMyLocationEnabled = true
    }

    fun stopLocationUpdate(context: Context) {
        LocationServices.getFusedLocationProviderClient(context)
            .removeLocationUpdates(locationCallback)
    }

    /**
     * The context must be an Activity because the camera move is posted with runOnUiThread;
     * callers run this on a worker thread, so only the map move goes back to the UI thread.
     */
    internal fun goToLocation(context: Context,
                              location: Location,
                              googleMap: GoogleMap?,
                              goToUserLocation: Boolean) {

        updateLocation(context, location)

        // Move the map to the user's current location if goToUserLocation is true
        if (goToUserLocation) {
            (context as Activity).runOnUiThread {
                moveMapToLocation(googleMap, LatLng(location.latitude, location.longitude))
            }
        }

    }

    /**
     * Makes two database calls on the caller's thread, which is why both callers wrap it in a new
     * Thread.
     */
    internal fun updateLocation(context: Context, location: Location) {
        val id = AppDatabase.getAppDatabase(context).userDao().getIdLoggedInUser()
        AppDatabase.getAppDatabase(context).userLocationDao().insert(UserLocation(id,
                                                                                  location.latitude,
                                                                                  location.longitude))

    }

    /**
     * True when either the GPS or the network provider is on; any exception yields false.
     */
    fun isGSPActive(context: Context): Boolean {
        return try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

             lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True only when neither fine nor coarse location is granted, so coarse alone is enough.
     */
    private fun needPermissions(context: Context): Boolean {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context,
                                                   Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
    }

    private fun getPermissions(activity: Activity) {
        // The result comes back under REQUEST_PERMISSION.
        ActivityCompat.requestPermissions(activity,
                                          arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                                                  Manifest.permission.ACCESS_FINE_LOCATION),
                                          Constants.REQUEST_PERMISSION
        )
    }

}
