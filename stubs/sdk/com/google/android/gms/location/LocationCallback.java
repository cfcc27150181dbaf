// Stand-in for the Play services location callback (the device): receives the fixes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public abstract void onLocationResult(LocationResult result);
}
