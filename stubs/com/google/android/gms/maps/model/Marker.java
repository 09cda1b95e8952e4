// Stand-in for Google Play services maps: Marker, a marker shown on a GoogleMap; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private final LatLng position;

    /**
     * Made by GoogleMap.addMarker, which passes its own marker list.
     */
    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }
}
