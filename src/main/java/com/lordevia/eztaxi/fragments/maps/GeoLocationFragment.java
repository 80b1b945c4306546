/*
 * Adds device-location handling to the map fragment: it owns a CurrentLocationService tied to the
 * fragment lifecycle and answers that service's callbacks. The service is created and started in
 * onViewCreated, stopped and dropped in onStop, and rebuilt in onStart when absent. Callbacks and
 * onResume null-check the field because it is null between onStop and onStart. A disabled-services
 * report sets a flag that makes onResume ask for a location request again, and the next location
 * fix clears it.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lordevia.ezbuyerlib.services.location.CurrentLocationService;

import timber.log.Timber;

public abstract class GeoLocationFragment extends GoogleMapFragment implements CurrentLocationService.Callback {

    /**
     * Null between onStop and the following onStart; every use outside the lifecycle methods has
     * to check for that.
     */
    protected CurrentLocationService mCurrentLocationService;
    /**
     * Set by onLocationServicesDisabled and cleared by each location fix; while true, onResume
     * retries the location request.
     */
    private boolean servicesDisabled = false;

    public GeoLocationFragment() {
    }

    /**
     * From API 23 on, both fine and coarse permission must be granted; if either is missing, both
     * are requested with request code 1 and the layer stays off. Below API 23 the layer is
     * switched on directly.
     */
    protected void enableMyLocation() {
        // if permissions to access device location isn't granted, request permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // Requesting permissions needs a host activity; when the fragment is detached the call
            // just returns.
            if (getActivity() == null) {
                return;
            }
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        } else {
            enableMyLocationOnMap(true);
        }

    }

    @Override
    public void onCurrentLocationChanged(Location location) {
        // Any fix proves location works again, so the disabled flag is reset.
        Timber.d("Location changed: "+location.toString());
        servicesDisabled = false;
    }

    @Override
    public void onGoogleApiConnected(@Nullable Bundle bundle) {
        if (mCurrentLocationService != null) {
            // The location request is made only after the connection callback, and skipped when
            // onStop has already dropped the service.
            mCurrentLocationService.createLocationRequest();
        }
    }

    @Override
    public void onLocationPermissionsGranted() {
        // Runs enableMyLocation again; this time the permission check can pass and the my-location
        // layer is switched on.
        enableMyLocation();
    }

    @Override
    public void onLocationServicesDisabled() {
        servicesDisabled = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Retried only after a disabled report, so an ordinary resume does not issue a second
        // request.
        if (servicesDisabled && mCurrentLocationService != null) {
            mCurrentLocationService.createLocationRequest();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the screen starts again the service that onStop ended; the first start
        // uses the one onViewCreated made.
        if (mCurrentLocationService == null) {
            // A fresh instance is needed because the one stopped in onStop was discarded.
            mCurrentLocationService = new CurrentLocationService(this);
            mCurrentLocationService.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulled after stopping so the null checks elsewhere skip it. onStart makes a new one.
        if (mCurrentLocationService != null) {
            mCurrentLocationService.stop();
            mCurrentLocationService = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //start location service
        mCurrentLocationService = new CurrentLocationService(this);
        mCurrentLocationService.start();
    }

}
