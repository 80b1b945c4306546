/*
 * Handles a Google Directions reply by drawing the result on a GoogleMapFragment. It places a
 * marker at the requested destination, decodes the first route's overview polyline into a red
 * polyline and moves the camera to frame it. When a TollRoadCallback is supplied, it also scans
 * the first leg's steps and notifies the listener once if any instruction mentions a toll. The
 * error callbacks object is handed to the FastCallback base at construction.
 */
package com.lordevia.eztaxi.callbacks;

import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.lordevia.ezcorelib.eezee.interfaces.NetworkRequestErrorCallbacks;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.eztaxi.fragments.maps.GoogleMapFragment;
import com.lordevia.eztaxi.services.google.directions.model.DirectionsResponse;
import com.lordevia.eztaxi.services.google.directions.model.Step;
import com.lordevia.eztaxi.services.google.directions.utils.PolylineUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class DirectionCallback extends FastCallback<DirectionsResponse> {

    public static final String TAG = "DirectionCallback";

    private final GoogleMapFragment fragment;
    private final LatLng origin;
    private final LatLng destination;

    /**
     * Optional; it stays null when the four-argument constructor is used, and a null value
     * disables the toll scan.
     */
    private TollRoadCallback tollRoadCallback;

    public DirectionCallback(NetworkRequestErrorCallbacks callbacks, GoogleMapFragment fragment, LatLng origin, LatLng destination) {
        super(callbacks);
        this.fragment = fragment;
        this.origin = origin;
        this.destination = destination;
    }

    public DirectionCallback(NetworkRequestErrorCallbacks callbacks, GoogleMapFragment fragment, LatLng origin, LatLng destination, TollRoadCallback tollRoadCallback) {
        this(callbacks, fragment, origin, destination);
        this.tollRoadCallback = tollRoadCallback;
    }

    @Override
    public void onSuccess(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
        Timber.d("Show route");

        Timber.d("origin: " + this.origin.toString());
        Timber.d("destination: " + this.destination.toString());

        // The fragment or its activity may be gone by the time the reply arrives, and nothing is
        // drawn then. The activity is also needed below to obtain the application context.
        if (fragment == null) {
            Timber.d("Fragment is null");
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            Timber.d("Activity is null");
            return;
        }
        //Show destination marker on map.
        Timber.d(response.body().toString());
        // The marker uses the requested destination rather than a point from the reply, so it
        // appears even when the response has no usable route.
        fragment.addMarkerOnMap(new MarkerOptions().position(destination));
        DirectionsResponse directionsResponse = response.body();
        if (directionsResponse.routes.isEmpty() || directionsResponse.routes.get(0).legs.isEmpty()) {
            //Somethings wrong with response, just show markers on map.
            return;
        }
        // Only the first route is drawn; its overview polyline arrives as an encoded string that
        // PolyUtil turns into a list of points.
        List<LatLng> listPoints = PolyUtil.decode(directionsResponse.routes.get(0).overviewPolyline.points);
        if (listPoints != null) {
            PolylineOptions polyLineOptions = PolylineUtils.createPolyline(fragment.getActivity().getApplicationContext(), (ArrayList<LatLng>) listPoints, 5, Color.RED);
            fragment.addPolyLineOnMap(polyLineOptions);
            fragment.moveCamera(polyLineOptions);
        }
        if (tollRoadCallback != null && !directionsResponse.routes.get(0).legs.isEmpty()) {
            List<Step> steps = directionsResponse.routes.get(0).legs.get(0).steps;
            // Only the first leg is scanned. The match is a case-sensitive substring test on the
            // raw HTML instruction, so "Toll road" triggers it but "toll" does not. The break
            // makes the callback fire at most once per reply.
            for (Step s : steps) {
                if (s.htmlInstructions.contains("Toll")) {
                    tollRoadCallback.onTollRoadPresence();
                    break;
                }
            }
        }

    }
}
