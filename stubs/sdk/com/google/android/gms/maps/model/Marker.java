// Stand-in for a Google Maps marker (a renderer): on its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    public final MarkerOptions options;

    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
