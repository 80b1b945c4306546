// Stand-in for Google Play services' LocationSettingsResult (play-services-location): the settings check
// is part of the Play services app, which this host does not have.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {

    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
