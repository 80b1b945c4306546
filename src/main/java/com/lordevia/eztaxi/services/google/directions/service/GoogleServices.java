/*
 * Builds one Retrofit client on the first call to getsInstance and hands out Calls for the route,
 * distance and nearby search services. Each method turns its inputs into query text, with toParam
 * writing a point as "lat,lng", and reads the key from the string resource through the Context,
 * which it needs for nothing else. The returned Call sends nothing until it is executed or
 * enqueued, and then Gson turns the JSON reply into the model classes.
 */
package com.lordevia.eztaxi.services.google.directions.service;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.services.google.directions.model.DirectionsResponse;
import com.lordevia.eztaxi.services.google.directions.model.GoogleDistanceMatrixResponse;
import com.lordevia.eztaxi.services.google.directions.model.GooglePoiResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps a Retrofit client for the Google Maps web services (directions, distance matrix and
 * nearby places). It is held as a process-wide single instance. The host comes from the system
 * property google.url, defaulting to Google's; the API key is the app's Google key, places_api_key.
 */
public class GoogleServices {

    /**
     * Created lazily by getsInstance and kept for the life of the process, so google.url is read
     * only once; setting the property later does not change the existing client.
     */
    private static GoogleServices instance = null;

    public static GoogleServices getsInstance() {
        if (instance == null) {
            instance = new GoogleServices();
        }
        return instance;
    }

    private final GoogleServicesApi api;

    private GoogleServices() {
        // Retrofit requires the base URL to end in "/" for the relative paths to resolve beneath it.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("google.url", "https://maps.googleapis.com") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(GoogleServicesApi.class);
    }

    /**
     * Joins Double's default text forms with a comma, e.g. 48.2 and 16.37 give "48.2,16.37".
     */
    private static String toParam(double latitude, double longitude) {
        return latitude + "," + longitude;
    }

    /**
     * Driving route between two points. Returns an unexecuted Call.
     */
    public Call<DirectionsResponse> getDirections(LatLng origin, LatLng destination, Context context) {
        // No travel mode is sent, so the service's default mode, driving, applies.
        return api.getDirections(toParam(origin.latitude, origin.longitude),
                toParam(destination.latitude, destination.longitude),
                context.getString(R.string.places_api_key));
    }

    /**
     * Road distances from each origin to each destination, both given as "lat,lng|lat,lng".
     */
    public Call<GoogleDistanceMatrixResponse> getDistanceMatrix(String origins, String destinations, Context context) {
        // Passed through as given, unlike the other two methods, which build the point text with
        // toParam.
        return api.getDistanceMatrix(origins, destinations, context.getString(R.string.places_api_key));
    }

    /**
     * Points of interest within radius metres of the location that match the keyword.
     */
    public Call<GooglePoiResponse> getGooglePoi(Location location, Integer radius, String keyword, Context context) {
        // Reads the coordinates from the Android Location, e.g. 48.2 and 16.37 become
        // location=48.2,16.37 in the query.
        return api.getGooglePoi(toParam(location.getLatitude(), location.getLongitude()), radius, keyword,
                context.getString(R.string.places_api_key));
    }
}
