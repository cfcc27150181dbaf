// Stand-in for Google Maps marker options (a renderer): position, rotation and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public float rotation;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
