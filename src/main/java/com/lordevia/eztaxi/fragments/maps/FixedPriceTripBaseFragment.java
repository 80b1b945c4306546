/*
 * Base for map screens where the user picks a fixed-price trip's pickup or destination, with the
 * subclass choosing which through getLocationType. createBundle packs the trip id and an optional
 * starting address. onMapReady loads the trip from a repository off the main thread, draws its
 * allowed region as a tinted polygon and fits the camera to it. It also places the marker at the
 * trip's stored location when no address is chosen yet. Long presses move the marker and look up
 * the address only inside the region, or anywhere when the trip has none; outside it a snackbar
 * error shows.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.lordevia.ezarchetypelib.db.ContractExtKt;
import com.lordevia.ezarchetypelib.rx.InfoMessageEvent;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.data.db.model.AllowedRegionPoint;
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel;
import com.lordevia.eztaxi.data.db.model.LocationModel;
import com.lordevia.eztaxi.di.loginjector.Injector;
import com.lordevia.eztaxi.services.google.maps.utils.LatLngInterpolator;
import com.lordevia.eztaxi.services.google.maps.utils.MarkerAnimation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class FixedPriceTripBaseFragment extends MapAddressesFragment {

    public enum LocationType {
        PICKUP, DESTINATION;
    }

    protected abstract LocationType getLocationType();

    /**
     * The trip id is always stored under the private key that onMapReady reads back; the address
     * is added only when one is given.
     */
    public static Bundle createBundle(Long tripId, Address initialLocation){
        Bundle data = new Bundle();
        data.putLong(ARG_FIXED_PRICE_TRIP_ID, tripId);
        if( initialLocation != null ) data.putParcelable(MapActivity.EXTRA_ADDRESS, initialLocation);

        return data;
    }

    /**
     * Green for pickup, red for destination, with an alpha of 50 out of 255 (about 20% opacity) so
     * the map stays visible under the region.
     */
    private static final int pickupFillColor, destinationFillColor;
    static{
        float[] hsv = new float[3];
        Color.colorToHSV(Color.GREEN, hsv);
        pickupFillColor = Color.HSVToColor(50, hsv);

        Color.colorToHSV(Color.RED, hsv);
        destinationFillColor = Color.HSVToColor(50, hsv);
    }
    private static final String ARG_FIXED_PRICE_TRIP_ID = "EXTRA_FIXED_PRICE_TRIP_ID";

    /**
     * Holds the trip load started in onMapReady; onPause clears it, so a load still running then
     * is dropped and its trip is never bound.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * An empty list means the trip has no allowed region, and long presses may then go anywhere.
     */
    private List<LatLng> regionPoints = new ArrayList<>();

    /**
     * Adds the points `distance` meters due north, east, south and west of the point. A single
     * point with 100 becomes a box about 200 m across instead of zero-sized bounds.
     */
    private void includeRadius(LatLngBounds.Builder builder, LatLng point, double distance) {
        builder.include(SphericalUtil.computeOffset(point, distance, 0));
        builder.include(SphericalUtil.computeOffset(point, distance, 90));
        builder.include(SphericalUtil.computeOffset(point, distance, 180));
        builder.include(SphericalUtil.computeOffset(point, distance, 270));
    }

    private void includeAllPoints(LatLngBounds.Builder builder, List<LatLng> pointsList) {
        for (LatLng point : pointsList) {
            // Each point gets a 100 m margin, so a region's vertices do not sit on the map edge.
            includeRadius(builder, point, 100);
        }
    }

    private void moveCameraToBounds(List<LatLng> pointsList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        includeAllPoints(builder, pointsList);
        int padding = 100; // offset from edges of the map in pixels
        // Padding is in pixels on top of the 100 m margins; with an empty list, builder.build()
        // has no point to include.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        mMap.moveCamera(cu);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

        Timber.d("long pressed, point=" + latLng);
        Timber.e("@@@ @@@ 1   " + latLng.latitude + "  " + latLng.longitude);
        // Without a region, every long press is accepted.
        if( regionPoints.isEmpty() ){
            // region not set, restrictions do not apply
            if (mCurrentSelectionMarker != null) {
                MarkerAnimation.animateMarkerToGB(mCurrentSelectionMarker, latLng, new LatLngInterpolator.Spherical());
            }
            updateMarkerAndAddress(latLng);
        }
        else if( PolyUtil.containsLocation(latLng, regionPoints, false) ){
            // restrictions(region) apply, position is inside region.
            if (mCurrentSelectionMarker != null) {
                MarkerAnimation.animateMarkerToGB(mCurrentSelectionMarker, latLng, new LatLngInterpolator.Spherical());
            }
            updateMarkerAndAddress(latLng);
        }else{
            // restrictions apply, position is out of region, display error
            Injector.Companion.invoke().snackbarManager()
                    .show((AppCompatActivity) getActivity(),
                            new InfoMessageEvent(R.string.error_msg_allowed_only_in_region, null, R.id.snackbarCoordinatorLayout),
                            R.id.snackbarCoordinatorLayout);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // A missing argument reads as 0, because Bundle.getLong defaults to 0.
        Long fixedPriceTripId = getArguments().getLong(ARG_FIXED_PRICE_TRIP_ID);

        Timber.e("Fixed price trip id = " + fixedPriceTripId);
        // load trip
        disposables.add(ContractExtKt.single(Injector.Companion.invoke().fixedPriceTripsRepo(), fixedPriceTripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FixedPriceTripModel>() {
                               @Override
                               public void accept(FixedPriceTripModel fixedPriceTripModel) throws Exception {
                                   bindTrip(fixedPriceTripModel);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // NOOP
                            }
                        }));
    }

    @Override
    public void onAddressUpdated(Address newAddress) {
        super.onAddressUpdated(newAddress);
        Timber.e("@@@ @@@ 2   " + newAddress.getLatitude() + "  " + newAddress.getLongitude());
    }

    private void bindTrip(FixedPriceTripModel trip) {
        if (trip != null) {
            manageTripBinding(trip);
        } else {
            // A null trip is reported to the user with a short toast, and nothing is bound.
            Toast.makeText(getActivity(), "Fixed Price Trip model is null!", Toast.LENGTH_SHORT).show();
        }
    }

    private void manageTripBinding(FixedPriceTripModel fixedPriceTripModel) {
        List<AllowedRegionPoint> points = null;
        LocationModel initialLocation = null;
        // The location type decides whether the trip's pickup or destination region and location
        // are used.
        switch (getLocationType()) {
            case PICKUP:
                points = fixedPriceTripModel.getPickupAllowedRegion();
                initialLocation = fixedPriceTripModel.getPickupLocation();
                break;
            case DESTINATION:
                points = fixedPriceTripModel.getDestinationAllowedRegion();
                initialLocation = fixedPriceTripModel.getDestinationLocation();
                break;
        }
        // A trip with no region points keeps regionPoints as it was, so long presses stay
        // unrestricted unless a region was loaded earlier.
        if (points != null && !points.isEmpty()) {
            loadAllowedRegion(points);
            if (!regionPoints.isEmpty()) {
                drawAllowedRegion();
            }
        }
        Timber.e("My current address " + mCurrentAddress);
        // The trip's stored location is shown only when no address is selected yet, so a chosen
        // address is not overwritten.
        if (mCurrentAddress == null && initialLocation != null) {
            showInitialLocation(initialLocation);
        }
    }

    /**
     * Replaces the points regionPoints holds, so a trip bound again does not repeat them.
     */
    private void loadAllowedRegion(List<AllowedRegionPoint> points) {
        regionPoints.clear();
        for (AllowedRegionPoint point : points) {
            regionPoints.add(new LatLng(point.getLatitude().doubleValue(), point.getLongitude().doubleValue()));
        }
    }

    private void drawAllowedRegion() {
        // The polygon is geodesic, so its edges follow great circles between the region points.
        PolygonOptions options = createRegionOptions();
        for (LatLng boundPoint : regionPoints) {
            options.add(boundPoint);
        }
        mMap.addPolygon(options);
        // Fits the camera to the region, which is why showInitialLocation moves the camera only
        // when there is no region.
        moveCameraToBounds(regionPoints);
    }

    private void showInitialLocation(LocationModel initialLocation) {
        if (initialLocation == null) {
            return;
        }
        LatLng initialPoint = new LatLng(initialLocation.getLatitude(), initialLocation.getLongitude());
        updateMarkerAndAddress(initialPoint);
        // With no region, the camera frames the initial point with the 100 m margin instead.
        if (regionPoints.isEmpty()) {
            List<LatLng> initialPointList = new ArrayList<>();
            initialPointList.add(initialPoint);
            moveCameraToBounds(initialPointList);
        }
    }

    private PolygonOptions createRegionOptions() {
        return new PolygonOptions()
                .geodesic(true)
                .strokeWidth(5)
                .strokeColor(getLocationType().equals(LocationType.PICKUP) ? Color.GREEN : Color.RED)
                .fillColor(getLocationType().equals(LocationType.PICKUP) ? pickupFillColor : destinationFillColor);
    }


    private void updateMarkerAndAddress(LatLng latLng) {
        // Moves the marker to the point, then looks up the address for it.
        updatePositionMarkerOnMap(latLng);
        updateAddressFromLatLng(latLng);
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
    }

    protected boolean selectedAddressIsInsideAllowedRegion(){
        // mCurrentAddress is dereferenced without a check, so callers need a selected address
        // first; the same polygon test as the long-press check is used.
        return PolyUtil.containsLocation(new LatLng(mCurrentAddress.getLatitude(), mCurrentAddress.getLongitude()), regionPoints, false);
    }
}
