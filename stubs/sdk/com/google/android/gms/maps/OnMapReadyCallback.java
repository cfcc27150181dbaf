// Stand-in for the Google Maps ready callback (a renderer).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
