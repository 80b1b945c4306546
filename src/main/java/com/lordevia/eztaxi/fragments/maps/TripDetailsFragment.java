/*
 * Shows a past trip's endpoints, route, travel time, distance and price on a map screen, and lets
 * the user repeat it. The trip is handed in through newInstance and kept in a field, and
 * setRetainInstance keeps it across configuration changes. onViewCreated binds the views, fills in
 * the addresses and starts the price request for the selected company. onMapReady draws the
 * destination marker and fetches directions to fill time and distance. The go button calls
 * repeatTrip, which checks the selected company before passing the trip back to the activity.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.ezbuyerlib.data_holders.LocalSettingsDataHolder;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiTripPrice;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.DistanceUnitUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.callbacks.DirectionCallback;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.services.google.addresses.utils.AddressUtils;
import com.lordevia.eztaxi.services.google.directions.model.DirectionsResponse;
import com.lordevia.eztaxi.services.google.directions.service.GoogleServices;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class TripDetailsFragment extends GeoLocationFragment {

    public static final String TAG = "TripDetailsFragment";

    private TextView addressFromView, addressToView, distanceView, timeView, priceAmountView, priceCurrencyView;
    private View pricePanel;
    private ProgressBar progressBar;
    /**
     * Set only through newInstance, not through fragment arguments, so an instance created any
     * other way sees null and closes in onViewCreated.
     */
    private TaxiUserTrip trip;
    /**
     * Captured once in onViewCreated for the price request; repeatTrip reads the holder again
     * instead.
     */
    private TaxiCompany selectedCompany;

    private void repeatTrip() {

        TaxiCompany company = SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany();

        // Repeating needs a selected company; a trip with no company of its own can then be
        // repeated with whichever one is selected.
        if (company == null) {
            showErrorMsg(getResources().getString(R.string.taxi_company_not_selected));
            return;
        }
        //A trip made with a company can only be repeated with that company
        else if (trip.taxiCompany != null && !company.publicId.equals(trip.taxiCompany.publicId)) {
            // Companies are compared by publicId, and the message names the trip's company so the
            // user knows which one to select.
            showErrorMsg(getResources().getString(R.string.cannot_repeat_the_trip) + "\n"
                    + getResources().getString(R.string.to_repeat_trip_change_taxi_company, trip.taxiCompany.name));
            return;
        }

        if (mInteractionActivity != null) {
            mInteractionActivity.onLoadTrip(trip);
        }
    }

    private void populateDetails() {

        addressFromView.setText(AddressUtils.getOneLineAddress(trip.locationFrom));
        addressToView.setText(AddressUtils.getOneLineAddress(trip.locationTo));

        //request price
        if (selectedCompany == null) {
            showErrorMsg(getResources().getString(R.string.taxi_company_not_selected));
        } else {
            // Progress replaces the price panel until onResponse, which hides it first for both
            // outcomes.
            ProgressButtons.showViewProgress(true, pricePanel, progressBar);

            TphServices.getsInstance().getTaxiTripPriceForCompany(trip, selectedCompany.publicId).enqueue(new FastCallback<TaxiTripPrice>(this) {
                // Left empty: all price handling sits in onResponse, so the progress is turned off
                // whatever the status.
                @Override
                public void onSuccess(Call<TaxiTripPrice> call, Response<TaxiTripPrice> response) {

                }

                @Override
                public void onResponse(Call<TaxiTripPrice> call, Response<TaxiTripPrice> response) {
                    ProgressButtons.showViewProgress(false, pricePanel, progressBar);
                    // isAdded guards getString and the view updates in case the fragment was
                    // detached before the reply arrived.
                    if (isAdded()) {
                        if (!response.isSuccessful()) {
                            // On an unsuccessful reply only the currency view gets the no-data
                            // text; the amount view keeps its previous content.
                            priceCurrencyView.setText(getString(R.string.no_data));
                        } else {
                            //set details
                            priceAmountView.setText(String.valueOf(response.body().price));
                            priceCurrencyView.setText(response.body().currencySymbol);
                        }
                    }
                }
            });
        }
    }

    private void setTrip(TaxiUserTrip trip) {
        this.trip = trip;
    }

    private void showRouteOnMap() {

        // A route needs both endpoints; hasOrigin and hasDestination also cover a null trip.
        if (hasDestination() && hasOrigin()) {
            LatLng origin = new LatLng(trip.locationFrom.latitude, trip.locationFrom.longitude);
            LatLng destination = new LatLng(trip.locationTo.latitude, trip.locationTo.longitude);

            MarkerOptions destMarker = new MarkerOptions();
            destMarker.position(destination);
            addMarkerOnMap(destMarker);

            Timber.d("Show route on map for booking details");

            GoogleServices.getsInstance().getDirections(origin, destination, mAppContext)
                    .enqueue(new DirectionCallback(TripDetailsFragment.this, TripDetailsFragment.this, origin, destination) {
                        @Override
                        public void onSuccess(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                            super.onSuccess(call, response);

                            DirectionsResponse directionsResponse = response.body();
                            // Only the first leg of the first route is read, and each value is
                            // shown only when present, so an empty routes list leaves time and
                            // distance untouched.
                            if (!directionsResponse.routes.isEmpty()) {
                                if (!directionsResponse.routes.get(0).legs.isEmpty()) {
                                    //if we have duration - show it
                                    if (directionsResponse.routes.get(0).legs.get(0).duration != null) {
                                        timeView.setText(directionsResponse.routes.get(0).legs.get(0).duration.text);
                                    }

                                    //if we have distance - show it
                                    if (directionsResponse.routes.get(0).legs.get(0).distance != null) {
                                        String resultingMeasureSystem = LocalSettingsDataHolder.getInstance(mAppContext).getDistanceMeasureSystem();

                                        // The leg distance is passed as meters ("m") and converted
                                        // to the user's setting, with 0 decimal places when that
                                        // setting is "m" and 2 otherwise. For example, 12345
                                        // meters with a non-"m" setting is shown with two
                                        // decimals.
                                        String distance = DistanceUnitUtils.getDistanceTranslateToMetricSystem("m",
                                                resultingMeasureSystem,
                                                new BigDecimal(directionsResponse.routes.get(0).legs.get(0).distance.value.intValue()),
                                                resultingMeasureSystem.equals("m") ? 0 : 2);

                                        distanceView.setText(distance);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private boolean hasDestination() {
        return trip != null && trip.locationTo != null;
    }

    /**
     * Creates a new instance of the fragment
     *
     * @param trip trip to display details for
     * @return new fragment for display trip details
     */
    public static TripDetailsFragment newInstance(TaxiUserTrip trip) {
        TripDetailsFragment fragment = new TripDetailsFragment();
        fragment.setTrip(trip);
        return fragment;
    }

    private boolean hasOrigin() {
        return trip != null && trip.locationFrom != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the trip field that is not in the arguments, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_trip_details;
    }

    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // The route needs the map for its marker, so it is drawn only once the map is ready.
        showRouteOnMap();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mInteractionActivity.setCaption(mAppContext.getString(R.string.trip_details));

        addressFromView = view.findViewById(R.id.twAddressFrom);
        addressToView = view.findViewById(R.id.twAddressTo);
        distanceView = view.findViewById(R.id.twDistance);
        timeView = view.findViewById(R.id.twTime);
        pricePanel = view.findViewById(R.id.panelPrice);
        priceAmountView = view.findViewById(R.id.twPriceAmount);
        priceCurrencyView = view.findViewById(R.id.twPriceCurrency);
        progressBar = view.findViewById(R.id.progressBar);

        selectedCompany =
                SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany();

        // A missing trip shows a message and closes the activity with a false result instead of
        // filling the views.
        if (trip != null) {
            populateDetails();
            Timber.d("Trip details requested" + trip.publicId);
        } else {
            showInfoMsg(getString(R.string.trip_is_missing));
            if (mInteractionActivity != null) {
                mInteractionActivity.closeActivity(false, null);
            }
        }

        view.findViewById(R.id.btnGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatTrip();
            }
        });
    }
}
