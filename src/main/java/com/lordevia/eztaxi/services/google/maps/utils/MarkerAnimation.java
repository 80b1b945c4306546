/*
 * Moves a map marker from where it stands to a new position by reposting one Runnable on the main
 * thread's Handler until a second has passed. Each frame turns the elapsed time into a fraction,
 * eases it and asks the given LatLngInterpolator for the point to show.
 */
package com.lordevia.eztaxi.services.google.maps.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimation {

    private static final long DURATION_MS = 1000;
    /**
     * Delay between frames, about sixty per second.
     */
    private static final long FRAME_MS = 16;

    /**
     * Moves the marker to the final position over one second, easing in and out, in frames posted
     * to the main thread (works on every API level).
     */
    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Uptime clock, which does not jump when the wall clock is changed.
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Capped at 1, so the last frame lands exactly on finalPosition and stops
                // reposting; e.g. 500 ms in gives 0.5, which the ease also maps to 0.5.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION_MS);
                marker.setPosition(latLngInterpolator.interpolate(interpolator.getInterpolation(t), startPosition, finalPosition));
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }
}
