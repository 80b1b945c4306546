/*
 * Builds map polyline options from a list of points, scaling a width given in dp by the screen
 * density.
 */
package com.lordevia.eztaxi.services.google.directions.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class PolylineUtils {

    /**
     * A line through the points, width in dp (converted to pixels) and an ARGB colour.
     */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> points, int width, int color) {
        // density is pixels per dp, e.g. at 3.0 a width of 4 gives 12 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        return new PolylineOptions()
                .addAll(points)
                .width(width * density)
                .color(color);
    }
}
