// Stand-in for Google Play services' GoogleApiAvailability (play-services-base): Play services does not
// run on this host, so its packages have stand-ins, and those stand-ins are what serve the app's Play
// services calls here. Availability is theirs: always SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
