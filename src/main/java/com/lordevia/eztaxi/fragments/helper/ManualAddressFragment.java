/*
 * Lets the user type a street, house number, post code, city and country, looks the address up
 * through NoiminatimServices, and hands the coordinates back to the host activity. Pressing submit
 * calls searchAddress, which checks the required fields and sends the lookup. With the
 * add-to-places switch off, the first match closes the activity at once. With it on, the match
 * goes to FetchAddressIntentService, and its reply arrives in onAddressUpdated through
 * addressReceiver. That method asks for a place name, and saveTaxiLocation posts the place to
 * TphServices before closing. countryCodesManager holds the spinner choice that searchAddress
 * reads, so onCreate must run before onViewCreated.
 */
package com.lordevia.eztaxi.fragments.helper;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.lordevia.appslib.adapters.CountryCodesAdapter;
import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.dataholders.TPHCountryCodesManager;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Country;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.Shortcuts;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.intent_services.FetchAddressIntentService;
import com.lordevia.eztaxi.receivers.AddressResultReceiver;
import com.lordevia.eztaxi.services.google.nominatim.NoiminatimServices;
import com.lordevia.eztaxi.services.google.nominatim.model.NominatimLocation;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualAddressFragment extends NetworkFragment<CustomActivityCallbacks> implements AddressResultReceiver.AddressReceiverCallbacks {

    private EditText streetEditText;
    private EditText houseNumberEditText;
    private EditText postCodeEditText;
    private EditText cityEditText;
    private Spinner countrySpinner;
    private Switch addToPlacesSwitch;
    private ProgressBar progressBar;
    private Button submitButton;

    /**
     * Set only by newInstance and read once in onViewCreated to pre-fill the form; null leaves
     * every field empty.
     */
    private Address address;

    private TPHCountryCodesManager countryCodesManager;
    private AddressResultReceiver addressReceiver;

    public ManualAddressFragment() {
    }

    /**
     * The address is stored in a field rather than in an arguments bundle.
     */
    public static ManualAddressFragment newInstance(Address address) {
        ManualAddressFragment fragment = new ManualAddressFragment();
        fragment.address = address;
        return fragment;
    }

    /**
     * Builds the spinner adapter from getAllCountries, so a spinner position is also an index into
     * that list. Nothing is set up while the fragment has no activity.
     */
    private void setupCountrySpinner() {
        if (getActivity() != null) {
            ArrayAdapter<Country> cAdapter = new CountryCodesAdapter(getActivity(),
                    R.layout.spinner_as_textview,
                    countryCodesManager.getAllCountries(),
                    true);
            cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(cAdapter);

            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                    // Stores the chosen index in the shared manager, where searchAddress later
                    // turns it back into a Country.
                    countryCodesManager.setSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the manager exists before onViewCreated fills the spinner and matches
        // the pre-filled country.
        countryCodesManager = TPHCountryCodesManager.getInstance(mAppContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manual_address, container, false);
    }

    /**
     * Called on every path of the lookup callback and after saving, so the submit button returns
     * once a request ends.
     */
    private void hideSubmitProgress() {
        ProgressButtons.showButtonProgress(false, submitButton, progressBar);
    }

    private void showSubmitProgress() {
        ProgressButtons.showButtonProgress(true, submitButton, progressBar);
    }

    /**
     * Street and city are required, while post code and house number may be empty. For example,
     * street "Main" with an empty city shows empty_city_name and sends no request.
     */
    private void searchAddress() {
        if (Shortcuts.getValue(streetEditText).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_street_name));
            return;
        }

        if (Shortcuts.getValue(cityEditText).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_city_name));
            return;
        }

        // Progress starts only after validation passes, so a rejected form keeps its button.
        showSubmitProgress();

        // When the stored selection resolves to no Country, an empty country code is sent in place
        // of a code.
        NoiminatimServices.getsInstance()
                .findAddress(Shortcuts.getValue(postCodeEditText),
                        countryCodesManager.getSelectedCountry(countryCodesManager.getSelected()) == null ? "" :
                                countryCodesManager.getSelectedCountry(countryCodesManager.getSelected()).countryCode,
                        Shortcuts.getValue(cityEditText),
                        Shortcuts.getValue(streetEditText),
                        Shortcuts.getValue(houseNumberEditText))
                .enqueue(new Callback<List<NominatimLocation>>() {
                    @Override
                    public void onFailure(Call<List<NominatimLocation>> call, Throwable t) {
                        showErrorMsg(mAppContext.getString(R.string.connection_failure));
                        hideSubmitProgress();
                    }

                    @Override
                    public void onResponse(Call<List<NominatimLocation>> call, Response<List<NominatimLocation>> response) {
                        if (response.isSuccessful()) {

                            // Only the first returned location is used, even when there are
                            // several matches.
                            if (response.body().size() > 0) {
                                if (addToPlacesSwitch.isChecked()) {
                                    startAddressService(response.body().get(0));
                                } else {
                                    Intent intent = new Intent();
                                    // The returned address is rebuilt from the match's latitude
                                    // and longitude, not from the text the user entered.
                                    intent.putExtra(MapActivity.EXTRA_ADDRESS, LocationUtils.addressFromCoordinates(response.body().get(0).lat, response.body().get(0).lon));
                                    // The callback can arrive after the fragment has lost its
                                    // activity callbacks, so the close is skipped then.
                                    if (mInteractionActivity != null) {
                                        mInteractionActivity.closeActivity(true, intent);
                                    }
                                }
                            } else {
                                showErrorMsg(getResources().getString(R.string.no_address_found));
                            }
                        } else {
                            // A non-successful HTTP response shows its status message as info
                            // instead of an error.
                            showInfoMsg(response.message());
                        }
                        // Runs after both the success and the error-response branches.
                        hideSubmitProgress();
                    }
                });
    }

    /**
     * Turns the match into a Location and passes addressReceiver along, so the reverse-geocoded
     * Address comes back through onAddressUpdated.
     */
    private void startAddressService(NominatimLocation location) {
        FetchAddressIntentService.startIntentService(getActivity(), addressReceiver, LocationUtils.getLocation(location.lat, location.lon));
    }

    /**
     * Fills the fields the form does not supply: a fresh random publicId, type 2, not a favorite,
     * and a TaxiCompany built from the company currently held by SelectedTaxiCompanyHolder.
     */
    private void saveTaxiLocation(final TaxiUserLocation taxiLocation) {
        taxiLocation.publicId = UUID.randomUUID().toString();
        taxiLocation.type = 2;
        taxiLocation.isFavorite = false;
        taxiLocation.taxiCompany = new TaxiCompany(SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany());

        showSubmitProgress();

        TphServices.getsInstance().addTaxiLocation(taxiLocation)
                .enqueue(new FastCallback<ResponseBody>(this) {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Lets FastCallback process the response first, then hides progress
                        // whatever the outcome.
                        super.onResponse(call, response);
                        hideSubmitProgress();
                    }

                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Intent intent = new Intent();
                            // The result sent back uses the saved location's own coordinates.
                            intent.putExtra(MapActivity.EXTRA_ADDRESS, LocationUtils.addressFromCoordinates(taxiLocation.latitude, taxiLocation.longitude));
                            if (mInteractionActivity != null) {
                                mInteractionActivity.closeActivity(true, intent);
                            }

                            hideSubmitProgress();
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mInteractionActivity != null)
            mInteractionActivity.setCaption(mAppContext.getString(R.string.manual_address));

        // A Handler created here is bound to the thread running onViewCreated, so the receiver's
        // callbacks come back on that thread. It must exist before startAddressService can run.
        addressReceiver = new AddressResultReceiver(new Handler(), this);

        streetEditText = view.findViewById(R.id.etStreet);
        houseNumberEditText = view.findViewById(R.id.etHouseNumber);
        postCodeEditText = view.findViewById(R.id.etPostCode);
        cityEditText = view.findViewById(R.id.etCity);
        countrySpinner = view.findViewById(R.id.spinnerCountries);
        addToPlacesSwitch = view.findViewById(R.id.switchAddToPlaces);

        // The adapter is set before the pre-fill below, because setSelection needs it to map an
        // index to a country.
        setupCountrySpinner();

        progressBar = view.findViewById(R.id.progressBar);
        submitButton = view.findViewById(R.id.btnSubmit);

        // Post code is not pre-filled. The country is chosen by comparing country codes, and the
        // loop does not stop, so the last matching index wins. A null country code on the address
        // matches nothing.
        if (address != null) {
            streetEditText.setText(address.getThoroughfare());
            houseNumberEditText.setText(address.getSubThoroughfare());
            cityEditText.setText(address.getLocality());

            List<Country> countries = countryCodesManager.getAllCountries();
            if (countries != null) {
                for (int i = 0; i < countries.size(); i++) {
                    Country c = countries.get(i);
                    if (c.countryCode.equals(address.getCountryCode())) {
                        countrySpinner.setSelection(i);
                    }
                }
            }
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAddress();
            }
        });
    }

    @Override
    public void onAddressUpdated(Address address) {
        // Converts the reverse-geocoded address and asks for a name in an edit-text dialog that
        // starts empty. Only onOk saves, using the typed name as it is.
        final TaxiUserLocation userLocation = LocationUtils.addressToTaxiUserLocation(address);

        new DialogBox.Builder(getActivity(), DialogBox.TYPE_EDITTEXT)
                .setCaption(getResources().getString(R.string.save_location))
                .setData("")
                .setPlaceholder(getString(R.string.place_name))
                .setCallback(new DialogBox.AlertBoxCallbacks() {
                    @Override
                    public void onOk(String data) {
                        userLocation.name = data;
                        saveTaxiLocation(userLocation);
                    }
                })
                .build()
                .show();
    }

    /**
     * Left empty. This screen shows its progress through showSubmitProgress and hideSubmitProgress
     * instead.
     */
    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {

    }
}
