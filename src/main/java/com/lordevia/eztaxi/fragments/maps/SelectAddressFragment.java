/*
 * Lets the user pick an address on the map and save it as one of their stored taxi locations, then
 * returns it to the calling activity. Pressing save turns on the button's progress and fetches the
 * user's existing locations. saveAddressAsLocation looks for one matching callerKey and either
 * updates it or creates a new one, both through addressCallback. A successful save ends in
 * finishWithAddress, which hands mCurrentAddress back in an Intent. Errors at either step go
 * through handleError, which stops the progress and closes the activity with a negative result.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Allows user to select or edit address
 */
public class SelectAddressFragment extends MapAddressesFragment {

    public static final String TAG = "SelectFromAddressFragment";

    /**
     * Location type read from the "CALLER_KEY" argument in onViewCreated; it becomes -1 when
     * newInstance got no key. It is both the key used to find an existing location and the type
     * written to the saved one.
     */
    private Integer callerKey;

    /**
     * Shared by createLocation and updateLocation, so both save paths end the same way:
     * finishWithAddress in onSuccess, handleError in onFailure.
     */
    private FastCallback addressCallback = new FastCallback<ResponseBody>(this) {
        @Override
        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
            finishWithAddress();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            super.onFailure(call, t);
            handleError(t.getLocalizedMessage());
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            super.onResponse(call, response);
            // An unsuccessful HTTP reply stops the button progress that the save click started.
            if (!response.isSuccessful()) {
                ProgressButtons.showButtonProgress(false, mNextButton, mProgressBar);
            }
        }
    };

    private void createLocation(TaxiUserLocation location) {
        TphServices.getsInstance().addTaxiLocation(location).enqueue(addressCallback);
    }

    /**
     * Used for network failures and for unsuccessful replies alike; it undoes the progress state,
     * shows msg and closes the hosting activity with a false result and no data.
     */
    private void handleError(String msg) {
        ProgressButtons.showButtonProgress(false, mNextButton, mProgressBar);
        showErrorMsg(msg);
        if (mInteractionActivity != null) {
            mInteractionActivity.closeActivity(false, null);
        }
    }

    /**
     * Get fragment with already selected address if any
     *
     * @param address already selected address, may be null
     * @return A new instance of the fragment
     */
    public static Fragment newInstance(Context context, Address address, Integer callerKey) {
        SelectAddressFragment fragment = new SelectAddressFragment();
        Bundle args = new Bundle();
        // The key is stored only when given, so onViewCreated falls back to -1 for a null
        // callerKey.
        if (callerKey != null) {
            args.putInt("CALLER_KEY", callerKey);
        }
        if (address != null) {
            args.putParcelable(MapActivity.EXTRA_ADDRESS, address);
        }

        fragment.setArguments(args);
        return fragment;
    }

    private void saveAddressAsLocation() {
        TphServices.getsInstance().getUserLocations().enqueue(new FastCallback<List<TaxiUserLocation>>(this) {

            @Override
            public void onSuccess(Call<List<TaxiUserLocation>> call, Response<List<TaxiUserLocation>> response) {
                if (response.isSuccessful()) {
                    // Existing locations are matched on callerKey, while the coordinates sent
                    // always come from mCurrentAddress, whichever branch runs.
                    TaxiUserLocation location = TaxiUtils.findSpecificUserLocation(response.body(), callerKey);
                    TaxiUserLocation locationToSend = LocationUtils.addressToTaxiUserLocation(mCurrentAddress);
                    locationToSend.type = callerKey;
                    //update existing location
                    if (location != null) {
                        // Keeping the existing publicId, name, company and favorite flag means
                        // only the address of that stored location changes.
                        locationToSend.publicId = location.publicId;
                        locationToSend.name = location.name;
                        locationToSend.taxiCompany = new TaxiCompany(location.taxiCompany);
                        locationToSend.isFavorite = location.isFavorite;
                        updateLocation(locationToSend);
                    } else {
                        //Create new if existing is not found
                        locationToSend.publicId = UUID.randomUUID().toString();
                        // A new entry gets a client-generated UUID; its name is the home string
                        // when callerKey is 0 and the work string for any other value, including
                        // the -1 default.
                        locationToSend.name = callerKey == 0 ? getResources().getString(R.string.home)
                                : getResources().getString(R.string.work);
                        // New locations are tied to whatever company SelectedTaxiCompanyHolder
                        // currently holds.
                        locationToSend.taxiCompany = new TaxiCompany(SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany());
                        locationToSend.isFavorite = false;
                        createLocation(locationToSend);
                    }
                } else {
                    // A reply that reaches onSuccess without being successful is reported the same
                    // way as a network failure.
                    handleError(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<TaxiUserLocation>> call, Throwable t) {
                super.onFailure(call, t);
                handleError(t.getLocalizedMessage());

            }

            @Override
            public void onResponse(Call<List<TaxiUserLocation>> call, Response<List<TaxiUserLocation>> response) {
                super.onResponse(call, response);

                if (!response.isSuccessful()) {
                    ProgressButtons.showButtonProgress(false, mNextButton, mProgressBar);
                }
            }
        });
    }

    /**
     * Puts the saved address under the same MapActivity.EXTRA_ADDRESS key that newInstance uses
     * for its argument, and closes the activity with a true result.
     */
    private void finishWithAddress() {
        Intent returnData = new Intent();
        returnData.putExtra(MapActivity.EXTRA_ADDRESS, mCurrentAddress);

        if (mInteractionActivity != null) {
            mInteractionActivity.closeActivity(true, returnData);
        }
    }

    private void updateLocation(TaxiUserLocation location) {
        TphServices.getsInstance().updateTaxiLocation(location.publicId, location).enqueue(addressCallback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.address_selection));

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            callerKey = getArguments().getInt("CALLER_KEY", -1);
        }

        mAddressCaption.setText("");
        mNextButton.setText(mAppContext.getString(R.string.save));
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("Address selected: " + mCurrentAddress);
                // Without a selected address nothing is sent; otherwise the button shows progress
                // until the save chain finishes or fails.
                if (mCurrentAddress == null) {
                    showErrorMsg(mAppContext.getString(R.string.please_select_address));

                } else {
                    ProgressButtons.showButtonProgress(true, mNextButton, mProgressBar);
                    saveAddressAsLocation();
                }
            }
        });
    }
}
