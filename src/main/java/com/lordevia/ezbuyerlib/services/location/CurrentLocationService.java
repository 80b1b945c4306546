/*
 * Delivers the device's current location to a Fragment that implements Callback. The constructor
 * builds a stream that first checks location settings and then requests high-accuracy updates, and
 * it also builds a GoogleApiClient. start() connects that client, and stop() disposes the location
 * stream and disconnects it. createLocationRequest asks for fine and coarse location permissions:
 * when both are granted it subscribes to the stream, otherwise it posts
 * LocationPermissionCancelEvent on the EventBus. Each subscription posts its first fix as
 * CheckLocationResultEvent and passes every fix to the callback on the main thread.
 */
package com.lordevia.ezbuyerlib.services.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lordevia.appslib.utils.PermissionUtils;
import com.lordevia.ezbuyerlib.events.CheckLocationResultEvent;
import com.lordevia.ezbuyerlib.events.LocationPermissionCancelEvent;
import com.lordevia.ezbuyerlib.rx.utils.UnsubscribeIfPresent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import timber.log.Timber;

/**
 * The fragment given to the constructor must implement Callback; the cast fails with
 * ClassCastException otherwise.
 */
public class CurrentLocationService implements ActivityCompat.OnRequestPermissionsResultCallback, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used for the permission request and for showing the location-settings resolution dialog.
     */
    private final Activity activity;
    private final Context appContext;
    private final Fragment fragment;
    private final Callback callback;

    /**
     * Only connected in start(), reconnected on suspension and disconnected in stop(); the
     * location stream runs through locationProvider, not this client.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Holds the current location stream; it is disposed before each new subscription and in
     * stop().
     */
    private Disposable subscription;

    private ReactiveLocationProvider locationProvider;
    /**
     * Built once in the constructor and subscribed to again on each successful permission request.
     */
    private Observable<Location> locationObservable;

    public CurrentLocationService(Fragment fragment) {
        // The fragment must be attached here, because getActivity() must return an activity for
        // both of these lines.
        this.activity = fragment.getActivity();
        this.appContext = fragment.getActivity().getApplicationContext();
        this.fragment = fragment;
        this.callback = (Callback) fragment;
        // The provider must exist before createLocationObservable, which calls
        // checkLocationSettings on it straight away.
        locationProvider = new ReactiveLocationProvider(appContext);
        createLocationObservable();
        buildGoogleApiClient();
    }

    /**
     * Builds the client without connecting it; connecting is left to start().
     */
    private synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this.appContext)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void subscribeToLocationUpdates() {
        // A second request replaces the running subscription instead of adding one beside it.
        UnsubscribeIfPresent.dispose(subscription);
        subscription = locationObservable.subscribe(new Consumer<Location>() {
            // A new Consumer, and so a fresh flag, is made for each subscription. For example,
            // three fixes give one CheckLocationResultEvent and three onCurrentLocationChanged
            // calls.
            private boolean first = true;

            @Override
            public void accept(Location location) throws Exception {
                Timber.d("Location changed new : " + location.toString());
                if (first) {
                    first = false;
                    EventBus.getDefault().post(new CheckLocationResultEvent(location));
                }

                CurrentLocationService.this.callback.onCurrentLocationChanged(location);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable, "Exception when requested location");
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private void createLocationObservable() {
        LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationObservable = locationProvider.checkLocationSettings(
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                        .setAlwaysShow(true)
                        .build()
        ).doOnNext(new Consumer<LocationSettingsResult>() {
            @Override
            public void accept(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                // Only RESOLUTION_REQUIRED starts the system dialog, using request code 10001 on
                // the activity; other statuses pass through without action.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(activity, 10001);
                    } catch (IntentSender.SendIntentException ignore) {
                        // Ignore the error.
                    }
                }
            }
        }).flatMap(new Function<LocationSettingsResult, Observable<Location>>() {
            @Override
            public Observable<Location> apply(LocationSettingsResult locationSettingsResult) {
                return locationProvider.getUpdatedLocation(locationRequest);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always returns true at once; the permission outcome arrives later through the subscriber.
     */
    public boolean createLocationRequest() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions emits true only when every requested permission is
                        // granted; one denial posts the cancel event instead.
                        if (aBoolean) {
                            subscribeToLocationUpdates();
                        } else {
                            EventBus.getDefault().post(new LocationPermissionCancelEvent());
                        }
                    }
                });
        return true;
    }

    public void enableLocationServices() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings screen through the fragment; nothing here waits for
        // the user's choice.
        this.fragment.startActivity(intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("onConnected" + bundle);
        this.callback.onGoogleApiConnected(bundle);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are only logged; the callback is not told.
        Timber.d("onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.d("onConnectionSuspended " + cause);
        // Reconnects straight away on any suspension cause.
        googleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d("Location changed: " + location.toString());
        // Sends the fix to the same callback method that the Rx stream uses, but posts no
        // CheckLocationResultEvent.
        this.callback.onCurrentLocationChanged(location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 10001 is handled, and both fine and coarse permission must be
            // granted; createLocationRequest then subscribes to the stream before the callback is
            // notified.
            case 10001:
                if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)
                        && PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    createLocationRequest();

                    this.callback.onLocationPermissionsGranted();
                }
                break;
        }
    }

    public void start() {
        // Guards connect() in case the client has not been built.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    public void stop() {
        // The location stream is disposed before the client is disconnected; calling stop()
        // without a running stream is allowed.
        UnsubscribeIfPresent.dispose(subscription);

        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    public interface Callback {
        void onGoogleApiConnected(Bundle connectionHint);

        void onLocationPermissionsGranted();

        void onCurrentLocationChanged(Location location);

        void onLocationServicesDisabled();
    }
}
