/*
 * Shows a search field that drives Google Places autocomplete results in a list, and returns the
 * chosen place's coordinates to the host activity. newInstance packs the initial text, caller type
 * and current location into arguments. onViewCreated reads them before initViews builds the
 * caption, the listeners and an adapter biased to the area around that location. Typing filters
 * the adapter and an empty field clears it. Tapping a row reaches onPlaceClick, which uses
 * fetcPlace to ask the PlacesClient made in onCreate for the place's coordinates, then closes the
 * activity with EXTRA_LAT and EXTRA_LNG.
 */
package com.lordevia.eztaxi.fragments.helper;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.adapters.PlaceAutocompleteAdapter;
import com.lordevia.eztaxi.interfaces.HelperActivityCallbacks;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PlaceAutocompleteFragment extends NetworkFragment<HelperActivityCallbacks> implements PlaceAutocompleteAdapter.PlaceAutoCompleteInterface,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Argument-bundle keys written by getArgsBundle and read back in onViewCreated.
     */
    private static final String TEXT_KEY = "TEXT_KEY";
    private static final String CALLER_KEY = "CALLER_KEY";
    private static final String LOCATION_KEY = "LOCATION_KEY";

    /**
     * Initial search text from the arguments. When it is null, no initial filtering happens.
     */
    protected String value;
    /**
     * 0 sets the "from" caption, 1 the "to" caption and 2 the logo. Any other value leaves the
     * header unchanged.
     */
    private Integer callerType = 0;
    protected Location currentLocation;

    protected EditText mSearchEditText;
    private ImageView cancelImage;
    private ImageView backImage;

    private RecyclerView resultsList;
    private PlaceAutocompleteAdapter adapter;
    private LinearLayoutManager layoutManager;

    private PlacesClient placesClient;

    public PlaceAutocompleteFragment() {
        // Required empty public constructor
    }

    /**
     * Needs the argument fields and placesClient already set, because it builds the caption and
     * the adapter from them.
     */
    private void initViews(View view) {
        mSearchEditText = view.findViewById(R.id.etAddress);
        cancelImage = view.findViewById(R.id.imgCancel);
        backImage = view.findViewById(R.id.imgBack);
        resultsList = view.findViewById(R.id.list_place_search);

        switch (callerType) {
            case 0:
                if (mInteractionActivity != null)
                    mInteractionActivity.setCaption(mAppContext.getString(R.string.from_location));
                break;
            case 1:
                if (mInteractionActivity != null)
                    mInteractionActivity.setCaption(mAppContext.getString(R.string.to_location));
                break;
            case 2:
                if (mInteractionActivity != null)
                    mInteractionActivity.setLogo();
                break;
        }

        // Each listener is attached only when its view is found in the layout.
        if (cancelImage != null) {
            cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Emptying the text also reaches the text watcher, which clears the list too.
                    mSearchEditText.setText("");
                    if (adapter != null)
                        adapter.clearList();
                }
            });
        }

        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInteractionActivity != null) {
                        mInteractionActivity.closeActivity(false, null);
                    }
                }
            });
        }

        // The text is set before the watcher is added, so it does not trigger filtering here.
        // applyInitialFilter runs that first search instead. The cursor is then moved to the end.
        mSearchEditText.setText(value);
        if (value != null)
            mSearchEditText.setSelection(value.length());


        resultsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mAppContext);
        resultsList.setLayoutManager(layoutManager);
        // Bias autocomplete results to 100 km around the current location
        RectangularBounds bounds = LocationUtils.toRectangularBounds(LocationUtils.toLatLng(currentLocation), 100000.0);
        // The adapter receives the places client and bounds, so it does the autocomplete queries
        // itself.
        adapter = new PlaceAutocompleteAdapter(this, R.layout.row_placesearch, placesClient, bounds);
        resultsList.setAdapter(adapter);
        // The places client needs no connecting, so the pre-filled text is searched right away.
        applyInitialFilter();

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The cancel icon is shown only while there is text to clear.
                if (charSequence.length() > 0) {
                    cancelImage.setVisibility(View.VISIBLE);
                } else {
                    cancelImage.setVisibility(View.GONE);
                }

                // An empty string clears the results instead of sending an empty query.
                if (!charSequence.toString().equals("")) {
                    adapter.filter(charSequence.toString());
                } else {
                    adapter.clearList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Protected and static so subclasses can build the same argument bundle. The location may be
     * null, and it is stored as a Parcelable.
     */
    protected static Bundle getArgsBundle(String value, int caller, Location location) {
        Bundle args = new Bundle();
        args.putString(TEXT_KEY, value);
        args.putInt(CALLER_KEY, caller);
        args.putParcelable(LOCATION_KEY, location);

        return args;
    }

    /**
     * Runs the initial filter again when a Google API client reports it is connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Timber.d("onConnected()");
        applyInitialFilter();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.d("Google API Connection suspended");
    }

    /**
     * Connection failures are only logged and the screen stays as it is.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Timber.d("Google API Connection failed: " + connectionResult.getErrorMessage());
    }

    /**
     * Passes only a success listener, so fetcPlace uses its defaults for failure and completion.
     * Coordinates travel as strings; for example, latitude 52.5 becomes "52.5". If the place or
     * its LatLng is missing, the error is logged and the activity stays open.
     */
    @Override
    public void onPlaceClick(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, final int position) {
        fetcPlace(mResultList, position, new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                Place place = fetchPlaceResponse.getPlace();
                if (place != null && place.getLatLng() != null) {
                    LatLng coordinates = place.getLatLng();
                    Intent intent = new Intent();
                    intent.putExtra(MapActivity.EXTRA_LAT, String.valueOf(coordinates.latitude));
                    intent.putExtra(MapActivity.EXTRA_LNG, String.valueOf(coordinates.longitude));
                    if (mInteractionActivity != null) {
                        mInteractionActivity.closeActivity(true, intent);
                    }
                } else {
                    Timber.e("Cannot find place coordinates");
                }
            }
        }, null, null);
    }

    /**
     * Does nothing until both the text and the adapter exist, so a call before initViews has no
     * effect.
     */
    private void applyInitialFilter() {
        Timber.d("initial filtering");
        if (value != null && adapter != null) {
            adapter.filter(value);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate so it exists before onViewCreated hands it to the adapter. The Places
        // SDK must already be initialized when createClient is called.
        placesClient = Places.createClient(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_autocomplete, container, false);
    }

    /**
     * Arguments are used here so they survive fragment re-creation, unlike a plain field.
     */
    public static Fragment newInstance(String value, int caller, Location location) {
        Fragment fragment = new PlaceAutocompleteFragment();
        fragment.setArguments(getArgsBundle(value, caller, location));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, the defaults stay: null text, caller type 0 and no location.
        if (getArguments() != null) {
            value = getArguments().getString(TEXT_KEY, null);
            callerType = getArguments().getInt(CALLER_KEY, 0);
            currentLocation = getArguments().getParcelable(LOCATION_KEY);
        }

        initViews(view);
    }

    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {

    }

    /**
     * Asks only for the LAT_LNG field. Each null listener is swapped for a default: success and
     * completion do nothing, and failure logs the exception. A null list does nothing. Errors
     * while building the request, such as a position outside the list, are caught and logged. A
     * null placeId becomes the string "null" through String.valueOf.
     */
    protected void fetcPlace(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, int position, OnSuccessListener<FetchPlaceResponse> onSuccess, OnFailureListener onFail,
                             OnCompleteListener<FetchPlaceResponse> onComplete) {
        if (mResultList != null) {
            try {
                final String placeId = String.valueOf(mResultList.get(position).placeId);
                List<Place.Field> placeFields = new ArrayList<>();
                placeFields.add(Place.Field.LAT_LNG);
                // Construct a request object, passing the place ID and fields array.
                FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                        .build();

                placesClient.fetchPlace(request)
                        .addOnSuccessListener(onSuccess == null ? new OnSuccessListener<FetchPlaceResponse>() {
                            @Override
                            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {

                            }
                        } : onSuccess)
                        .addOnFailureListener(onFail == null ? new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Timber.e(e, "Exception when fetching place");
                            }
                        } : onFail)
                        .addOnCompleteListener(onComplete == null ? new OnCompleteListener<FetchPlaceResponse>() {
                            @Override
                            public void onComplete(@NonNull Task<FetchPlaceResponse> task) {

                            }
                        } : onComplete);
            } catch (Exception e) {
                Timber.e("Error selecting place from autocomplete: " + e.getMessage());
            }
        }
    }
}
