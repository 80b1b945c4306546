// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps): the map renderer needs the Play
// services app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no initialization, unlike the real factory.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
