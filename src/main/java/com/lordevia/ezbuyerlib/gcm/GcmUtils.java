/*
 * A non-instantiable helper that asks GoogleApiAvailability whether Play services are usable.
 */
package com.lordevia.ezbuyerlib.gcm;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

public class GcmUtils {

    private GcmUtils() {
    }

    /**
     * True when Google Play services can be used on this device, which push registration needs.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Only SUCCESS passes; every other code, even one the user could resolve, is logged and
        // gives false.
        if (resultCode != ConnectionResult.SUCCESS) {
            Timber.w("Google Play services not available: %d", resultCode);
            return false;
        }
        return true;
    }
}
