// Stand-in for Google Maps' MapsInitializer (play-services-maps): the map renderer needs the Play
// services app, which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** The stand-in map loads no renderer, so there is nothing to set up; 0 is success. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
