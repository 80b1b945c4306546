/*
 * Extends the shared place search so that choosing a suggestion opens MapActivity with that place.
 * newInstance builds the base arguments with a null value and adds the greeting under its own key,
 * and onViewCreated puts it on the search field as a hint. A tap resolves the suggestion to a
 * Place through fetcPlace, turns its coordinates into an address with LocationUtils and passes
 * that to MapActivity.
 */
package com.lordevia.eztaxi.fragments.helper;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.adapters.PlaceAutocompleteAdapter;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * The dashboard's destination search. The text handed in is the greeting, shown as the hint; a
 * picked place opens the booking confirmation with it as the destination (pickup from the current
 * location), as the dashboard's home and work shortcuts do, and this screen closes.
 */
public class DashboardAutocompleteFragment extends PlaceAutocompleteFragment {
    private static final String HINT_KEY = "HINT_KEY";

    /**
     * The greeting is kept as the hint, apart from the text to search, so that it is not searched.
     */
    public static Fragment newInstance(String value, int caller, Location location) {
        Fragment fragment = new DashboardAutocompleteFragment();
        // The value is not passed to getArgsBundle, so the greeting never reaches the base class
        // as search text.
        Bundle args = getArgsBundle(null, caller, location);
        args.putString(HINT_KEY, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing HINT_KEY gives null, which leaves the field with no hint.
        mSearchEditText.setHint(getArguments().getString(HINT_KEY));
    }

    @Override
    public void onPlaceClick(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, int position) {
        fetcPlace(mResultList, position, new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                Place place = fetchPlaceResponse.getPlace();
                // If there are no coordinates or the fragment has no activity, for example after
                // it was detached, nothing opens and only an error is logged.
                if (place != null && place.getLatLng() != null && getActivity() != null) {
                    LatLng coordinates = place.getLatLng();
                    // null goes before the place's address, so MapActivity receives only this one
                    // address.
                    MapActivity.loadAddresses(getActivity(), null, LocationUtils.addressFromCoordinates(coordinates.latitude, coordinates.longitude));
                    if (mInteractionActivity != null) {
                        // Once MapActivity has been started, this search screen is closed with a
                        // success result.
                        mInteractionActivity.closeActivity(true, null);
                    }
                } else {
                    Timber.e("Cannot find place coordinates");
                }
            }
        }, null, null);
    }
}
