package com.lordevia.eztaxi.intent_services;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.lordevia.eztaxi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 * Helper methods are provided for startIntentService to create and manage jobs for specific response and location
 */

public class FetchAddressIntentService extends JobIntentService {

    /**
     * Set from each job's intent. The send helpers use it without a null check, so it must be
     * non-null before they run.
     */
    protected ResultReceiver mReceiver;

    /**
     * Result codes passed to ResultReceiver.send.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * One key for both results: an Address parcelable on success, a String message on failure.
     */
    public static final String RESULT_DATA_EXTRA = "RESULT_DATA_EXTRA";

    /**
     * Default constructor */
    public FetchAddressIntentService() {}

    /**
     * Handler method for job scheduled with startIntentService */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Checked despite @NonNull; a null intent ends the job with nothing sent.
        if(intent == null)
            return;

        // Key must match the one used in startIntentService.
        mReceiver = intent.getParcelableExtra("RECEIVER_DATA_PARAM");

        // With no receiver there is nowhere to report, so the job stops without a result.
        if(mReceiver == null) {
            Timber.w("No receiver received. There is nowhere to send the results.");
            return;
        }

        Location location = intent.getParcelableExtra("LOCATION_DATA_PARAM");

        //Check if location is null
        if (location == null) {
            String errorMessage = getString(R.string.no_location_data_provided);
            Timber.w(errorMessage);
            sendStringResult(FAILURE_RESULT, errorMessage);
            return;
        }

        // Addresses are looked up in the device's default locale.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // Stays null if either catch runs. errorMessage stays empty only when no exception
        // occurred.
        List<Address> addresses = null;
        String errorMessage = "";

        // Try to get address from location based upon geocoder locale
        try {
            // Asks for at most one result.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address = 1
                    1);

        // Catch network or other I/O problems.
        } catch (IOException ioException) {
            errorMessage = getString(R.string.service_not_available);
            Timber.w(errorMessage + ioException.toString());

        // Catch invalid latitude or longitude values.
        } catch (IllegalArgumentException illegalArgumentException) {

            errorMessage = getString(R.string.invalid_lat_long_used);
            Timber.w(errorMessage  + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " + location.getLongitude() + " " +
                    illegalArgumentException.toString());
        }

        // Handle location address case
        if (  addresses != null && addresses.size() >= 1 ) {
            // Only the first address is used. Its lines are collected only to test that at least
            // one exists; the whole Address is what gets sent.
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<>();

            // Fetch the address lines
            for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            // Success case for fetch location task
            if(addressFragments.size() > 0) {

                // Send address object result
                sendAddressResult(SUCCESS_RESULT, address);
            } else {
                // An address without lines is no address to show.
                sendStringResult(FAILURE_RESULT, getString(R.string.no_address_found));
            }
        } else {  // Default error case for fetch location task

            // Set a default message when address discovery failed
            if (errorMessage.isEmpty()) {
                // Reached when the lookup returned null or an empty list without throwing.
                errorMessage = getString(R.string.no_address_found);
                Timber.e(errorMessage);
            }

            // Send string result
            sendStringResult(FAILURE_RESULT, errorMessage);
        }
    }

    /**
     * Send Address object result via parcel etc */
    private void sendAddressResult(int resultCode, Address address) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_DATA_EXTRA, address);
        // mReceiver is non-null here because onHandleWork returns earlier without it.
        mReceiver.send(resultCode, bundle);
    }

    /**
     * Send string result via parcel etc. */
    private void sendStringResult(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_EXTRA, message);
        mReceiver.send(resultCode, bundle);
    }

    /**
     * Start a new job with the specific intent and data parameters */
    public static void startIntentService(Context context, Parcelable receiver, Parcelable location) {

        // A null context is ignored and no job is queued.
        if(context != null) {
            Intent intent = new Intent(context, FetchAddressIntentService.class);

            // Keys must match those read in onHandleWork.
            intent.putExtra("RECEIVER_DATA_PARAM", receiver);
            intent.putExtra("LOCATION_DATA_PARAM", location);

            // JobIntentService needs the same job id on every enqueue for this class.
            JobIntentService.enqueueWork(context, FetchAddressIntentService.class, 1003, intent);
        }
    }
}
