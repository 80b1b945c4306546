// Stand-in for Google Maps' MarkerOptions (play-services-maps): the map renderer needs the Play services
// app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private float rotation;
    private BitmapDescriptor icon;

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

    public float getRotation() {
        return rotation;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
