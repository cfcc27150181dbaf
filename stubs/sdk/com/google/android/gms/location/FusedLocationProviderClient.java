// Stand-in for the fused location client (the device): passes on the fixes of Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Listens only to the passive provider at the request's interval, ignoring priority and
        // fastest interval, so fixes come only when another source produces them.
        manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, request.getInterval(), 0f, listener, looper);
        Location last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (last != null) new Handler(looper).post(() -> listener.onLocationChanged(last));
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
    }
}
