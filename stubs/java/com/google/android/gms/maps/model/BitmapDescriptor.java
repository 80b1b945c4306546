// Stand-in for Google Maps' BitmapDescriptor (play-services-maps): the map renderer needs the Play
// services app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

/** The image a marker shows; the map stand-in draws nothing, so it carries nothing. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
