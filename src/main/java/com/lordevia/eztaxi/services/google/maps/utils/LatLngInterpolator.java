/*
 * Strategy for the point between two positions; MarkerAnimation calls it on every frame, and
 * Spherical hands the work to the maps utility library.
 */
package com.lordevia.eztaxi.services.google.maps.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * The point a given fraction of the way from one point to another.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /**
     * Along the great circle through both points.
     */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            // The utility takes from, to and then fraction, an order unlike this method's; 0 gives
            // from and 1 gives to.
            return SphericalUtil.interpolate(from, to, fraction);
        }
    }
}
