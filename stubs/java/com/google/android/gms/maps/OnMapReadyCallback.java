// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): the map renderer needs the Play
// services app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
