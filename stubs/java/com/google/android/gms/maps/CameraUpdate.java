// Stand-in for Google Maps' CameraUpdate (play-services-maps): the map renderer needs the Play services
// app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps;

/** A camera move; the map stand-in draws nothing, so it carries nothing. */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
