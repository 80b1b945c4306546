// Stand-in for Google Play services' LocationSettingsStatusCodes (play-services-location): the settings
// check is part of the Play services app, which this host does not have.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    /** The settings allow the request. */
    public static final int SUCCESS = 0;
    /** The settings do not allow the request; the status carries the screen that changes them. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
