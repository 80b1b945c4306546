/*
 * Interactive address picker on the map: it keeps one selection marker and the Address that
 * belongs to it, shown as one line of text. A point can come from the first location fix, a long
 * press, an address in the arguments, or a result from one of three helper screens (autocomplete
 * search, saved places, manual entry). Each route places or moves the marker and starts
 * FetchAddressIntentService, whose reply comes back through AddressResultReceiver into
 * onAddressUpdated and becomes mCurrentAddress. When the Google API connects, a known start point
 * is shown directly; otherwise a location request lets the first fix decide.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.intent_services.FetchAddressIntentService;
import com.lordevia.eztaxi.receivers.AddressResultReceiver;
import com.lordevia.eztaxi.services.google.addresses.utils.AddressUtils;
import com.lordevia.eztaxi.services.google.maps.utils.LatLngInterpolator;
import com.lordevia.eztaxi.services.google.maps.utils.MarkerAnimation;
import com.lordevia.eztaxi.services.google.maps.utils.MarkerUtils;

import timber.log.Timber;

public class MapAddressesFragment extends GeoLocationFragment implements AddressResultReceiver.AddressReceiverCallbacks, GoogleMap.OnMapLongClickListener {

    public static final String TAG = "SelectOnMapFragment";

    protected TextView mAddress;
    protected TextView mAddressCaption;
    /**
     * Set from the arguments or from each geocoding reply; null before either, and it trails the
     * marker while a lookup is running.
     */
    protected Address mCurrentAddress;
    protected ImageView mPlacesImage;
    protected ImageView mManualImage;
    protected Button mNextButton;
    protected Marker mCurrentSelectionMarker;
    /**
     * Stays at the first fix: onCurrentLocationChanged acts only while this is null, so later
     * fixes leave the selection alone.
     */
    private Location lastLocation;
    /**
     * Refers to this fragment so the anonymous click listeners can hand it on as the host that
     * receives the helper screens' results.
     */
    private Fragment hostFragment;
    /**
     * Start point from the arguments or the latest helper-screen result; when set,
     * onGoogleApiConnected moves there instead of requesting location.
     */
    private LatLng initialLatLng;
    protected ProgressBar mProgressBar;
    private AddressResultReceiver addressReceiver;


    /**
     * Marker and camera move at once; the address text only changes later, when the asynchronous
     * lookup answers through onAddressUpdated.
     */
    protected void moveToLatLng(LatLng point) {
        updatePositionMarkerOnMap(point);
        moveCameraToLocation(point);
        updateAddressFromLatLng(point);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match those passed in onViewCreated: 1 for autocomplete, 2 for saved
        // places, 3 for manual entry. Other codes and non-OK results are ignored.
        switch (requestCode) {
            // place selected from the saved places list
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A null intent or extra makes this throw, and the catch turns that into
                        // an error message without moving the selection.
                        TaxiUserLocation tul = (TaxiUserLocation) data.getSerializableExtra(MapActivity.EXTRA_PLACE);
                        // Storing initialLatLng as well means a later API connection returns to
                        // this place rather than asking for the device location.
                        moveToLatLng(initialLatLng = new LatLng(tul.latitude, tul.longitude));
                    } catch (Exception ex) {
                        showErrorMsg(getString(R.string.problem_getting_place));
                    }

                }
                break;
            // address entered manually
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Address selectedAddress = data.getParcelableExtra(MapActivity.EXTRA_ADDRESS);
                        LatLng point = new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude());
                        moveToLatLng(initialLatLng = point);
                    } catch (Exception ex) {
                        showErrorMsg(getString(R.string.problem_getting_place));
                    }

                }

                break;
            // place picked from autocomplete search, returned as lat/lng strings
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String strLat = data.getStringExtra(MapActivity.EXTRA_LAT);
                        String strLng = data.getStringExtra(MapActivity.EXTRA_LNG);

                        // Double.valueOf throws on null or non-numeric text, for example a missing
                        // lat extra, and the catch reports it.
                        LatLng point = new LatLng(Double.valueOf(strLat), Double.valueOf(strLng));
                        moveToLatLng(initialLatLng = point);
                    } catch (Exception ex) {
                        showErrorMsg(getString(R.string.problem_getting_place));
                    }

                }

                break;

        }
    }

    @Override
    public void onAddressUpdated(Address address) {
        // Replaces the stored address as soon as a reply arrives; the subclasses save it to the
        // booking only when Next is pressed.
        mCurrentAddress = address;
        mAddress.setText(AddressUtils.getOneLineAddress(mCurrentAddress));
    }

    @Override
    public void onCurrentLocationChanged(Location location) {
        super.onCurrentLocationChanged(location);

        // Only the first fix places the marker, centres the camera and starts a reverse-geocoding
        // lookup for that spot.
        if (lastLocation == null) {
            lastLocation = location;
            LatLng locationCoords = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            updatePositionMarkerOnMap(locationCoords);
            moveCameraToLocation(locationCoords);
            FetchAddressIntentService.startIntentService(getActivity(), addressReceiver, lastLocation);
        }

    }

    @Override
    public void onGoogleApiConnected(@Nullable Bundle bundle) {
        Timber.d("onConnected(): creating location request");
        // With a start point known, the location request is skipped and the map goes straight to
        // that point.
        if (initialLatLng == null) {
            mCurrentLocationService.createLocationRequest();
        } else {
            moveToLatLng(initialLatLng);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Timber.d("long pressed, point=" + latLng);

        // With no marker yet, one is placed. Otherwise the existing marker is animated to the
        // point. Either way the address is fetched for the point.
        if (mCurrentSelectionMarker == null) {
            updatePositionMarkerOnMap(latLng);
            updateAddressFromLatLng(latLng);
        } else {
            LatLngInterpolator.Spherical interpolator = new LatLngInterpolator.Spherical();
            MarkerAnimation.animateMarkerToGB(mCurrentSelectionMarker, latLng, interpolator);
            updateAddressFromLatLng(latLng);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Listener registration and the my-location layer both need mMap, so they wait for this
        // callback.
        addLongClickListenerOnMap(this);
        enableMyLocation();
    }

    @Override
    protected void startProgress() {
    }

    @Override
    protected void stopProgress() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostFragment = this;
        // The Handler is created on the thread running onViewCreated, the main thread, so address
        // results are delivered there and can update the views.
        addressReceiver = new AddressResultReceiver(new Handler(), this);
        mAddress = (TextView) view.findViewById(R.id.twAddress);
        mAddressCaption = (TextView) view.findViewById(R.id.twAddressCaption);
        mPlacesImage = (ImageView) view.findViewById(R.id.imgPlaces);
        mManualImage = (ImageView) view.findViewById(R.id.imgManual);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mNextButton = (Button) view.findViewById(R.id.btnNext);

        // An address from the arguments sets both the stored address and the start point, so Next
        // works without any map interaction.
        if (getArguments() != null) {
            Address address = getArguments().getParcelable(MapActivity.EXTRA_ADDRESS);
            if (address != null) {
                this.mCurrentAddress = address;
                initialLatLng = new LatLng(address.getLatitude(), address.getLongitude());
            }
        }

        view.findViewById(R.id.twAddressPanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastLocation is null until the first fix; the 1/0 flag is 1 only when the host
                // is a ToAddressFragment.
                HelperActivity.showPlaceAutocomplete((AppCompatActivity) getActivity(), 1, mAddress.getText().toString(), hostFragment instanceof ToAddressFragment ? 1 : 0, hostFragment, lastLocation);
            }
        });
        mPlacesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperActivity.showPlaceSelection(hostFragment, 2);
            }
        });
        mManualImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperActivity.showManualAddress(hostFragment, 3, mCurrentAddress);
            }
        });

    }

    protected void updateAddressFromLatLng(LatLng point) {
        // A bare Location carries just the coordinates into the lookup, the same input type used
        // for device fixes.
        Location location = new Location("");
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        FetchAddressIntentService.startIntentService(getActivity(), addressReceiver, location);
    }

    protected void updatePositionMarkerOnMap(LatLng point) {
        // The first call creates the marker; if the map is not ready, addMarkerOnMap returns null
        // and the next call tries to create it again.
        if (mCurrentSelectionMarker == null)
            mCurrentSelectionMarker = addMarkerOnMap(MarkerUtils.createMarkerOptions(point, R.mipmap.ico_map_pin));
        else {
            mCurrentSelectionMarker.setPosition(point);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // Must contain mapFragmentContainer as well as the address, caption, image, progress and
        // Next views looked up in onViewCreated.
        return R.layout.fragment_select_on_map;
    }

}
