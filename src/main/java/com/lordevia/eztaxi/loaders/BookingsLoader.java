/*
 * Fetches one page of taxi bookings from TphServices with a blocking call and returns the response
 * body. It returns null on any failure.
 */
package com.lordevia.eztaxi.loaders;

import android.content.Context;

import com.lordevia.appslib.patterns.DataLoaderV4;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingRecords;
import com.lordevia.ezcorelib.eezee.services.TphServices;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Loader for returning a taxi booking list Taxi Bookings Loader
 */

public class BookingsLoader extends DataLoaderV4<TaxiBookingRecords> {

    /**
     * Page number and page size are kept from construction and sent as given on every load.
     */
    private int page;
    private int pageSize;

    public BookingsLoader(Context context, int page, int pageSize) {
        super(context);
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public TaxiBookingRecords loadInBackground() {
        Response<TaxiBookingRecords> response;
        TaxiBookingRecords taxiBookingRecords = null;

        try {
            // execute() blocks until the response arrives.
            response = TphServices.getsInstance().getTaxiBookings(page, pageSize).execute();

            // A non-successful response leaves the result null, just like an IOException.
            if(response != null && response.isSuccessful()) {
                taxiBookingRecords = response.body();
            }

        } catch (IOException e) {
            Timber.e(e);
        }

        // Null covers an I/O error, an error status and an empty body, so callers cannot tell
        // these apart.
        return taxiBookingRecords;
    }
}
