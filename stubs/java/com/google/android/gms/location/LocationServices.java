// Stand-in for Google Play services' LocationServices (play-services-location): the fused location
// provider is part of the Play services app, which this host does not have.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    private LocationServices() {
    }
}
