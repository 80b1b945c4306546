// Stand-in for Google Maps' Marker (play-services-maps): the map renderer needs the Play services app,
// which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a map, held in that map's marker list until removed. */
public final class Marker {

    private final List<Marker> onMap;
    private LatLng position;

    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.position = options.getPosition();
        onMap.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The image's turn: drawing only, and nothing is drawn here. */
    public void setRotation(float rotation) {
    }

    public void remove() {
        onMap.remove(this);
    }
}
