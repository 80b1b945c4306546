// Stand-in for Google Maps' PolygonOptions (play-services-maps): the map renderer needs the Play services
// app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

public final class PolygonOptions {

    /** A corner of the area: drawing only, and nothing is drawn here. */
    public PolygonOptions add(LatLng point) {
        return this;
    }

    /** Whether edges follow great circles: drawing only, and nothing is drawn here. */
    public PolygonOptions geodesic(boolean geodesic) {
        return this;
    }

    /** The outline's width: drawing only, and nothing is drawn here. */
    public PolygonOptions strokeWidth(float width) {
        return this;
    }

    /** The outline's colour: drawing only, and nothing is drawn here. */
    public PolygonOptions strokeColor(int color) {
        return this;
    }

    /** The area's colour: drawing only, and nothing is drawn here. */
    public PolygonOptions fillColor(int color) {
        return this;
    }
}
