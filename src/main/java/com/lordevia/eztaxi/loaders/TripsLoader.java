/*
 * Fetches the user's trip list from TphServices with a blocking call and returns the response
 * body, or null on failure.
 */
package com.lordevia.eztaxi.loaders;

import android.content.Context;

import com.lordevia.appslib.patterns.DataLoaderV4;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.services.TphServices;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Loader for returning the user's trip list
 */

public class TripsLoader extends DataLoaderV4<List<TaxiUserTrip>> {

    public TripsLoader(Context context) {
        super(context);
    }

    @Override
    public List<TaxiUserTrip> loadInBackground() {
        Response<List<TaxiUserTrip>> response;
        List<TaxiUserTrip> result = null;
        try {
            // The request has no parameters, so every load asks for the same full list.
            response = TphServices.getsInstance().getUserTrips().execute();

            // An unsuccessful status leaves the result null.
            if(response != null && response.isSuccessful()) {
                result = response.body();
            }

        } catch (IOException e) {
            Timber.e(e);
        }

        // Null stands for an I/O error or an error response.
        return result;
    }


}
