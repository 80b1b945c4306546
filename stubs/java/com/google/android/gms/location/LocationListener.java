// Stand-in for Google Play services' LocationListener (play-services-location): the fused location
// provider is part of the Play services app, which this host does not have.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
