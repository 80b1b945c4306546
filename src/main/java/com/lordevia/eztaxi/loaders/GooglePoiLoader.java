/*
 * Searches GoogleServices for points of interest within a radius of a location, optionally
 * matching a keyword. It converts the results to TaxiUserLocation items with LocationUtils, then
 * computes their distances from the same location. Any failure gives a null list.
 */
package com.lordevia.eztaxi.loaders;

import android.content.Context;
import android.location.Location;

import com.lordevia.appslib.patterns.DataLoaderV4;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.services.google.directions.model.GooglePoiResponse;
import com.lordevia.eztaxi.services.google.directions.service.GoogleServices;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Loader for returning a google points of interest list
 */

public class GooglePoiLoader extends DataLoaderV4<List<TaxiUserLocation>> {

    private Location location;
    private Integer radius;
    private String keyword;

    public GooglePoiLoader(Context context, Location location, Integer radius, String keyword) {
        super(context);
        this.location = location;
        this.radius = radius;
        this.keyword = keyword;
    }

    @Override
    public List<TaxiUserLocation> loadInBackground() {
        Response<GooglePoiResponse> response;
        List<TaxiUserLocation> result = null;
        try {
            // The loader's context is passed along with the search parameters.
            response = GoogleServices.getsInstance().getGooglePoi(location, radius, keyword, getContext()).execute();

            if(response != null && response.isSuccessful()) {

                // A successful response with no body makes the next line throw a
                // NullPointerException. The catch-all below handles it, so the result stays null.
                GooglePoiResponse poiResponse = response.body();
                // Convert to TaxiUserLocation
                result = LocationUtils.googlePoiToTaxiUserLocationList(poiResponse.googlePoiList);
                // Distances are measured from the location used for the search, so they match the
                // searched area.
                LocationUtils.calculateDistance(result, location, getContext());
            }

        } catch (IOException e) {
            Timber.e(e);
        } catch (Exception e) {
            // This broad catch also covers errors in the conversion and distance steps, so those
            // give a null result instead of an exception.
            Timber.e(e);
        }

        return result;
    }


}
