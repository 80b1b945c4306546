// Stand-in for Google Maps' MarkerOptions (play-services-maps): the map renderer needs the Play services
// app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The image's turn: drawing only, and nothing is drawn here. */
    public MarkerOptions rotation(float rotation) {
        return this;
    }

    /** The image shown: drawing only, and nothing is drawn here. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Where the image sits on the point: drawing only, and nothing is drawn here. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    /** Whether the image lies flat on the map: drawing only, and nothing is drawn here. */
    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
