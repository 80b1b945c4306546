/*
 * Fetches the user's saved places from TphServices and computes each one's distance from the given
 * location. It returns null if the request fails.
 */
package com.lordevia.eztaxi.loaders;

import android.content.Context;
import android.location.Location;

import com.lordevia.appslib.patterns.DataLoaderV4;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Loader for fetching the user's places with their distance from a location */

public class PlacesLoader extends DataLoaderV4<List<TaxiUserLocation>> {

    /**
     * This is the reference point for the distance calculation, not a search filter: every saved
     * place is requested.
     */
    private Location location;

    public PlacesLoader(Context context, Location location) {
        super(context);
        this.location = location;
    }

    @Override
    public List<TaxiUserLocation> loadInBackground() {
        Response<List<TaxiUserLocation>> response;
        List<TaxiUserLocation> result = null;

        try {
            // The request takes no location, so the list is the same wherever the user is.
            response = TphServices.getsInstance().getUserLocations().execute();

            if(response != null && response.isSuccessful()) {

                result = response.body();
                // Only IOException is caught here. Unlike GooglePoiLoader, a runtime exception
                // from this step is not caught.
                LocationUtils.calculateDistance(result, location, getContext());
            }

        } catch (IOException e) {
            Timber.e(e);
        }

        // Null means an I/O error or an unsuccessful response.
        return result;
    }
}
