/*
 * Builds MarkerOptions at a position with an icon read from a drawable resource id.
 */
package com.lordevia.eztaxi.services.google.maps.utils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerUtils {

    /**
     * A marker at the point showing the drawable resource.
     */
    public static MarkerOptions createMarkerOptions(LatLng position, int iconResId) {
        // Only position and icon are set; every other option keeps its default.
        return new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(iconResId));
    }
}
