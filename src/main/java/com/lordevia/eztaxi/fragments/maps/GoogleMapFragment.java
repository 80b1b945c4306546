/*
 * Base map fragment: it inflates a subclass-chosen layout, puts a new SupportMapFragment into its
 * mapFragmentContainer and keeps the GoogleMap handed to onMapReady in mMap. Most helpers for
 * markers, polylines, long-click listeners, camera moves and the my-location layer first check
 * that mMap is set, and otherwise do nothing or return null. That lets subclasses call them before
 * the map is ready. Subclasses must return, from getLayoutResourceId, a layout that contains a
 * view with id mapFragmentContainer.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.interfaces.MapsActivityCallbacks;

public abstract class GoogleMapFragment extends NetworkFragment<MapsActivityCallbacks> implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = "GoogleMapFragment";

    /**
     * Null until onMapReady delivers a map; checkMapReady and isMapReady both test it.
     */
    protected GoogleMap mMap;

    public GoogleMapFragment() {
    }

    /**
     * Below API 21 the map goes into the fragment's own manager, from API 21 on into the child
     * manager; onViewCreated uses the same manager for both the lookup and the add.
     */
    private FragmentManager chooseFragmentManager() {
        FragmentManager fm;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fm = getFragmentManager();
        } else {
            fm = getChildFragmentManager();
        }
        return fm;
    }

    /**
     * Does nothing before the map is ready, so a listener passed too early is not kept for later.
     */
    protected void addLongClickListenerOnMap(GoogleMap.OnMapLongClickListener onMapLongClickListener) {
        if (!checkMapReady()) {
            return;
        }
        mMap.setOnMapLongClickListener(onMapLongClickListener);
    }

    /**
     * Returns null when the map is not ready; callers must null-check the marker.
     */
    public Marker addMarkerOnMap(MarkerOptions options) {
        if (!checkMapReady()) {
            return null;
        }
        return mMap.addMarker(options);
    }

    public Polyline addPolyLineOnMap(PolylineOptions options) {
        if (!checkMapReady()) {
            return null;
        }
        return mMap.addPolyline(options);
    }

    protected boolean checkMapReady() {
        return mMap != null;
    }

    /**
     * The lint warning is suppressed because the permissions are checked at run time below.
     */
    @SuppressLint("MissingPermission")
    protected void enableMyLocationOnMap(boolean enable) {
        if (!checkMapReady()) {
            return;
        }

        // Turning the layer off needs no permission, so the check is skipped.
        if (!enable) {
            mMap.setMyLocationEnabled(false);
            return;
        }

        // enable the my-location layer only when location permissions are granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

    }

    protected abstract int getLayoutResourceId();

    public boolean isMapReady() {
        return mMap != null;
    }

    /**
     * Fits the camera to the bounding box of all polyline points with 48 px padding. Example:
     * points (10,20), (12,18) and (11,25) give corners (12,25) and (10,18). Nothing moves when
     * options or its point list is null or empty.
     */
    public void moveCamera(PolylineOptions options) {
        int padding = 48;

        // hasPoints is true only once the loop has run, and that guarantees all four bounds are
        // non-null before they are unboxed below.
        boolean hasPoints = false;
        Double greatestLat = null;
        Double greatestLng = null;
        Double leastLat = null;
        Double leastLng = null;

        if (options != null && options.getPoints() != null) {
            for (LatLng latLng : options.getPoints()) {
                hasPoints = true;
                // The first point seeds each bound; after that each bound keeps the running
                // maximum or minimum.
                double coordinate = latLng.latitude;
                if (greatestLat != null) {
                    coordinate = Math.max(coordinate, greatestLat);
                }
                greatestLat = coordinate;

                coordinate = latLng.latitude;
                if (leastLat != null) {
                    coordinate = Math.min(coordinate, leastLat);
                }
                leastLat = coordinate;

                coordinate = latLng.longitude;
                if (greatestLng != null) {
                    coordinate = Math.max(coordinate, greatestLng);
                }
                greatestLng = coordinate;

                coordinate = latLng.longitude;
                if (leastLng != null) {
                    coordinate = Math.min(coordinate, leastLng);
                }
                leastLng = coordinate;
            }
        }

        if (hasPoints) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Only the max/max and min/min corners are needed, because the builder spans the
            // rectangle between them.
            builder.include(new LatLng(greatestLat, greatestLng));
            builder.include(new LatLng(leastLat, leastLng));
            LatLngBounds bounds = builder.build();
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    public void moveCameraToLocation(LatLng location) {

        if (!checkMapReady()) {
            return;
        }

        // Centres on the point at the fixed zoom level 15, whatever the current zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 15f);
        mMap.moveCamera(cameraUpdate);
    }

    public void moveCameraUpdate(CameraUpdate cameraUpdate) {
        if (mMap == null) {
            return;
        }
        mMap.moveCamera(cameraUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map leaves mMap unset, so every ready check keeps failing.
        if (googleMap == null) {
            return;
        }

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = chooseFragmentManager();

        // A map fragment still registered under the tag, for example one restored after
        // recreation, is removed first so only one map sits in the container.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (mapFragment != null) {
            FragmentTransaction mapTransaction = fm.beginTransaction();
            mapTransaction.remove(mapFragment);
            mapTransaction.commit();
        }

        mapFragment = new SupportMapFragment();

        FragmentTransaction mapTransaction = fm.beginTransaction();
        mapTransaction.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
        mapTransaction.commit();

        // The callback arrives later, so mMap is still null when this method returns.
        mapFragment.getMapAsync(this);
    }

}
