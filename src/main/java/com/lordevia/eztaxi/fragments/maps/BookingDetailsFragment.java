/*
 * Shows one taxi booking's details, its route and the assigned driver's live position on a map.
 * The booking is either passed in through newInstance or fetched by id in onViewCreated. Once both
 * the booking and the map are ready, drawRouteOnMap asks the Directions API for the
 * pickup-to-destination route and fills the travel time, ETA and distance views. While the
 * booking's status code counts as assigned, pollRunnable fetches the driver position every 15
 * seconds between onResume and onPause, moving a single car marker and refitting the camera. A
 * push receiver, live from onStart to onStop, patches the status of the matching booking, then
 * redraws and restarts polling.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.lordevia.ezarchetypelib.push.OnlyUiNotificationMessageReceiver;
import com.lordevia.ezarchetypelib.push.PushNotification;
import com.lordevia.ezbuyerlib.data_holders.LocalSettingsDataHolder;
import com.lordevia.ezbuyerlib.utils.ContextExtKt;
import com.lordevia.ezcorelib.eezee.model.BookingStatus;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingStatus;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.ezcorelib.utils.DistanceUnitUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.callbacks.DirectionCallback;
import com.lordevia.eztaxi.data_holders.BookingViewHolder;
import com.lordevia.eztaxi.services.google.directions.model.DirectionsResponse;
import com.lordevia.eztaxi.services.google.directions.service.GoogleServices;
import com.lordevia.eztaxi.services.google.directions.utils.PolylineUtils;
import com.lordevia.eztaxi.services.notification.NotificationsKt;
import com.lordevia.eztaxi.services.notification.TaxiBookingStatusUpdatePushNotification;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Class for booking details screen
 */
public class BookingDetailsFragment extends GeoLocationFragment {

    private BookingViewHolder bookingViewHolder;
    private TextView travelTimeView;
    private TextView arrivalTimeView;
    private TextView distanceView;
    /**
     * Null until newInstance sets it or the by-id load in onViewCreated succeeds, so the receiver,
     * the menu, polling and route drawing all check it first.
     */
    private TaxiBooking booking;
    private String bookingId;
    private String companyPublicId;
    /**
     * Set once onMapReady has run, so callers that get the booking later know whether they may
     * draw the route themselves.
     */
    private boolean mapReady;

    /**
     * The only driver marker; it is created on the first position fix and moved afterwards, and it
     * is set to null whenever the map is cleared or the driver has no position.
     */
    private Marker driverMarker;
    private BitmapDescriptor carIcon;
    /**
     * Built on the first driver fix and then kept, because setPositionMarkerOnMap reads the
     * options only when it has to create the marker.
     */
    private MarkerOptions driverMarkerOptions;
    private Polyline routePolyline;
    /**
     * The newest polled driver fix; the one before it is kept next to it so a bearing can be
     * worked out from the two when the fix has none.
     */
    Location driverLocation;
    Location previousDriverLocation;
    /**
     * The last route received, kept encoded so centerCameraOnRoute can decode it again on each
     * poll to fit the camera.
     */
    String encodedRoutePolyline;
    /**
     * Carries the delayed pollRunnable posts, so stopPolling can cancel the pending tick through
     * this same handler.
     */
    Handler handler = new Handler();

    /**
     * Reacts only to status-update pushes whose booking reference matches the booking shown,
     * patching the status in place instead of fetching the booking again.
     */
    private BroadcastReceiver pushReceiver = new OnlyUiNotificationMessageReceiver() {

        @Override
        public void handle(Context context, Intent intent) {
            PushNotification nfc = intent.getParcelableExtra(NotificationsKt.NOTIFICATION);
            if (nfc instanceof TaxiBookingStatusUpdatePushNotification) {
                PushTaxiBookingStatusUpdate source = ((TaxiBookingStatusUpdatePushNotification) nfc).getSource();
                // The booking is still null while a by-id load is running, so pushes that arrive
                // during that time are dropped.
                if (booking != null && booking.bookingReference != null
                        && booking.bookingReference.equals(source.getTaxiBookingReference())) {

                    // Patch booking details object:
                    booking.bookingStatus = source.getNewStatus();
                    booking.bookingStatusCode = source.getNewStatusCode();
                    // Refreshes the main details with the patched status before the route and
                    // polling react to it.
                    bookingViewHolder.setMainBookingDetails(booking, mAppContext, true);

                    // The route line is shown or hidden by status, so it is redrawn here, but only
                    // on a map that exists.
                    if (mapReady) {
                        drawRouteOnMap();
                    }

                    // Cancelling first keeps at most one poll chain pending. startPolling resumes
                    // only while the new status is assigned, so a booking that leaves that state
                    // stops being polled.
                    stopPolling();
                    startPolling();
                }
            }
        }
    };


    // ----------------------------------------------------------------------------------------
    //
    // Constructors.
    //
    // ----------------------------------------------------------------------------------------
    public BookingDetailsFragment() {

    }


    // ----------------------------------------------------------------------------------------
    //
    // Methods.
    //
    // ----------------------------------------------------------------------------------------

    /**
     * Sets the booking whose details are shown
     */
    private void setBooking(TaxiBooking taxiBooking) {
        booking = taxiBooking;
    }

    /**
     * Sets the ids used to load the booking details from the API
     */
    private void setBookingIds(String _BookingId, String _PublicId) {
        bookingId = _BookingId;
        companyPublicId= _PublicId;
    }

    private void showBookingReceipt() {
        // Needs a loaded booking, because it dereferences its taxi company and id; the menu
        // handler checks that first.
        HelperActivity.showBookingReceipt(this, booking.taxiCompany.publicId, booking.id);
    }

    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {
    }


    private void drawRouteOnMap() {
        // Both ends of the trip are needed for the directions request. Clearing the map first
        // stops each redraw from stacking markers and route lines.
        if( !hasDestination() || !hasPickup() ) return;

        //Delete the old route
        mMap.clear();
        // The driver's car went with it; the next poll adds it again.
        driverMarker = null;

        // Create a route between pickup and destination using the Directions API
        LatLng originLatLng = new LatLng(booking.pickupLocation.latitude, booking.pickupLocation.longitude);
        LatLng destinationLatLng = new LatLng(booking.destinationLocation.latitude, booking.destinationLocation.longitude);

        // The pickup marker goes on at once; the destination marker is added only when the
        // directions response comes back.
        addMarkerOnMap(new MarkerOptions().position(originLatLng));

        Timber.d("Show route on map for booking details");
        // The request runs in the background and onSuccess runs later, so the booking's status may
        // have changed by the time the response is handled.
        GoogleServices.getsInstance().getDirections(originLatLng,
                    destinationLatLng, mAppContext)
                .enqueue(new DirectionCallback(this, this, originLatLng, destinationLatLng) {
                    @Override
                    public void onSuccess(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {

                        //Add destination marker
                        addMarkerOnMap(new MarkerOptions().position(destinationLatLng));

                        // The body is dereferenced without a null check; a response with no routes
                        // or no legs ends the handler before any view changes.
                        DirectionsResponse responseBody = response.body();

                        // If there is no route between the two points, do nothing
                        if (responseBody.routes.isEmpty() || responseBody.routes.get(0).legs.isEmpty()) return;

                        // The encoded route is saved before the status check, so the camera can
                        // still fit the route even when no line is drawn for it.
                        List<LatLng> decodedPath = PolyUtil.decode(responseBody.routes.get(0).overviewPolyline.points);
                        //Save route
                        encodedRoutePolyline = responseBody.routes.get(0).overviewPolyline.points;

                        // Draw the route polyline only while the booking is not assigned or complete
                        if (decodedPath != null) {
                            // An assigned or finished booking shows no route line, only its
                            // markers; the camera still fits the route.
                            if(BookingStatus.isAssignedOrComplete(booking.bookingStatusCode)){
                                if(routePolyline != null){
                                    routePolyline.remove();
                                    routePolyline = null;
                                }
                            }else {
                                PolylineOptions polylineOptions = PolylineUtils.
                                        createPolyline(getActivity().getApplicationContext(),
                                                (ArrayList<LatLng>) decodedPath,
                                                5, Color.RED);
                                //Draw route on map
                                routePolyline = addPolyLineOnMap(polylineOptions);
                            }

                            //Animate camera to bounds of the route
                            centerCameraOnRoute();
                        }


                        // The leg's duration value is a number of seconds added to the pickup time
                        // to get the ETA. For example, a 10:00 pickup with a value of 900 gives
                        // 10:15. A missing or unparsable pickup time leaves the ETA view on its
                        // placeholder.
                        if( responseBody.routes.get(0).legs.get(0).duration != null){
                            //Change duration
                            travelTimeView.setText(responseBody.routes.get(0).legs.get(0).duration.text);

                            if(booking.pickupDateTime != null) {
                                //Calculate ETA:
                                Date pickupDateTime = ServerDateUtils.parseServerDate(booking.pickupDateTime);
                                if(pickupDateTime != null){
                                    pickupDateTime = DateUtils.addSecondsToDate(pickupDateTime,
                                            responseBody.routes.get(0).legs.get(0).duration.value);
                                    String ETA = DateUtils.getLocalizedDateDefAndTimeShort(pickupDateTime);
                                    arrivalTimeView.setText(ETA);
                                    Timber.d("ETA: " + ETA);
                                }
                            }
                        }

                        // The Directions distance is in meters and is truncated to an int, then
                        // converted from "m" into the user's chosen unit. When that unit is "m"
                        // the result has 0 decimals, otherwise 2; 12345 shows with no fraction
                        // when the setting is "m".
                        if( responseBody.routes.get(0).legs.get(0).distance != null){
                            //Change distance
                            String distanceTo = LocalSettingsDataHolder.getInstance(mAppContext).getDistanceMeasureSystem();
                            String distanceFrom = "m";

                            String sDistance = DistanceUnitUtils.getDistanceTranslateToMetricSystem(distanceFrom, distanceTo,
                                    new BigDecimal(responseBody.routes.get(0).legs.get(0).distance.value.intValue()), distanceTo.equals("m") ? 0 : 2);
                            distanceView.setText(sDistance);
                        }
                    }
                });
    }

    private boolean hasDestination(){
        return booking != null && booking.destinationLocation != null;
    }

    private boolean hasPickup(){
        return booking != null && booking.pickupLocation != null;
    }

    // ----------------------------------------------------------------------------------------
    //
    // Class stuff.
    //
    // ----------------------------------------------------------------------------------------
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static BookingDetailsFragment newInstance(TaxiBooking _Booking) {

        // The booking is kept in a field, not in the arguments bundle; it lives across
        // configuration changes only because onCreate retains the instance.
        BookingDetailsFragment newFragment = new BookingDetailsFragment();

        // Use setters, so the parameters can be extracted in onViewCreated:
        newFragment.setBooking(_Booking);

        return newFragment;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public static BookingDetailsFragment newInstance(String _BookingId, String _PublicId) {

        // Only the ids are stored here; onViewCreated sees the null booking and fetches it with
        // them.
        BookingDetailsFragment newFragment = new BookingDetailsFragment();

        // Set data for details loading:
        newFragment.setBookingIds(_BookingId, _PublicId);

        return newFragment;
    }


    // ----------------------------------------------------------------------------------------
    //
    // Overrides/Implementations.
    //
    // ----------------------------------------------------------------------------------------
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_booking_details;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the booking and ids set by newInstance, which are not in
        // the arguments.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Initializes the Maps SDK before the map or BitmapDescriptorFactory is used.
        MapsInitializer.initialize(mAppContext);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.booking_details_menu, menu);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without a booking yet, drawRouteOnMap returns at its guard, and the load callback in
        // onViewCreated draws the route instead.
        super.onMapReady(googleMap);

        mapReady = true;
        //Show route
        drawRouteOnMap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_receipt:
                // A booking opened by its id has no receipt until it has loaded.
                if (booking != null) {
                    showBookingReceipt();
                }
                return true;

            default:

                // If we got here, the user's action was not recognized. Pass it on...
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onPause() {
        // Stop polling:
        super.onPause();
        // Pausing cancels the pending tick, and the isAdded check in pollRunnable ends any chain
        // that is left over.
        stopPolling();
    }

    @Override
    public void onResume() {

        // Start polling if needed:
        super.onResume();
        // Restarts polling right away, so returning to the screen fetches a driver position
        // without waiting 15 seconds.
        startPolling();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so pushes update the screen only while
        // it is visible.
        ContextExtKt.registerPushReceiver(getActivity(), pushReceiver, NotificationsKt.BROADCAST_NOTIFICATION);
    }

    @Override
    public void onStop() {

        // Unsubscribe broadcasts:
        super.onStop();
        getActivity().unregisterReceiver(pushReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Show the header:
        mInteractionActivity.setCaption(mAppContext.getString(R.string.booking_details));

        //Init views
        // Bind the booking main details view holder:
        bookingViewHolder = new BookingViewHolder(view);
        // Init route info views:
        travelTimeView = (TextView) view.findViewById(R.id.twEte);
        arrivalTimeView = (TextView) view.findViewById(R.id.twEta);
        distanceView = (TextView) view.findViewById(R.id.twDistance);

        // Opened by id, the screen first shows the details view for a null booking and fills the
        // route views only after the fetch succeeds.
        if (booking == null) {
            Timber.d( "Booking details requested. Booking id" + bookingId );

            // Load booking details from API here:
            TphServices.getsInstance().getTaxiBookingByIdForTaxiCompany(
                    companyPublicId,
                    bookingId).enqueue(new FastCallback<TaxiBooking>(this) {

                @Override
                public void onSuccess(Call<TaxiBooking> call, Response<TaxiBooking> response) {

                    // isAdded drops a response that arrives after the fragment has left its
                    // activity, which would otherwise touch views that are gone.
                    if (response.body() != null && isAdded()) {

                        // Show booking details as model is loaded:
                        booking = response.body();
                        // Resets the route views to their placeholders and binds the loaded
                        // booking.
                        showEmptyDetails();
                        if (mapReady) {
                            drawRouteOnMap();
                        }
                        // onResume ran before the booking was known, so an assigned booking starts
                        // its polling here.
                        startPolling();
                    }
                }

            });


        } else {
            // Show booking details as they are loaded from
            // booking history or servers push:
            showEmptyDetails();
            // A booking passed in directly already has its details, so no request is made and
            // polling starts in onResume.
            Timber.d( "Booking details requested" + booking.bookingReference );
        }

        // The car icon is loaded last, after this listener; updateDriverLocation places no marker
        // until the icon exists.
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hide form (back to guest menu by callback call on interacting activity, also from back pressed on the main menu):
                if (mInteractionActivity != null) {
                    mInteractionActivity.onBookingDetailsClosed();
                }
            }

        });

        //Get car icon
        carIcon = BitmapDescriptorFactory.fromResource(R.mipmap.main_ico_car);
    }

    /**
     * The options are used only when the marker is added, at the given position and rotation.
     * Later calls move and rotate the existing marker instead.
     */
    protected void setPositionMarkerOnMap(MarkerOptions options, LatLng positionLatLng, float rotation) {
        // Does nothing until the base class reports the map ready, so a fix that arrives earlier
        // leaves no marker.
        if (!isMapReady()) return;

        if (driverMarker == null) {
            driverMarker = mMap.addMarker(options.position(positionLatLng).rotation(rotation));
        } else {
            driverMarker.setPosition(positionLatLng);
            driverMarker.setRotation(rotation);
        }
    }

    private void centerCameraOnRoute(){
        // No route has arrived yet, so there is nothing to fit the camera to.
        if(encodedRoutePolyline == null) return;

        List<LatLng> decodedPath = PolyUtil.decode(encodedRoutePolyline);
        // Include the driver position so it stays visible together with the route
        if (decodedPath != null) {
            if(driverMarker != null){
                // Adding the car's position to the route points widens the bounds, so a driver off
                // the route stays on screen.
                decodedPath.add(driverMarker.getPosition());
            }
            Activity activity = getActivity();
            if(activity != null){
                // The polyline options only carry the points to moveCamera; nothing is drawn on
                // the map here.
                PolylineOptions polylineOptions = PolylineUtils.
                        createPolyline(activity.getApplicationContext(),
                                (ArrayList<LatLng>) decodedPath,
                                5, Color.RED);
                //Animate camera to bounds of the route
                moveCamera(polylineOptions);
            }
        }

    }


    private void updateDriverLocation() {
        if( booking == null ) return;
        //Save previous driver location
        previousDriverLocation = driverLocation;
        // previousDriverLocation now holds the last fix, so the bearing is worked out from that
        // fix to the new one.
        TphServices.getsInstance().getTaxiBookingStatus(booking.taxiCompany.publicId, booking.id)
            .enqueue(new Callback<TaxiBookingStatus>() {
            @Override
            public void onResponse(Call<TaxiBookingStatus> call, Response<TaxiBookingStatus> response) {
                // Failed responses change nothing, and so does a success that comes before
                // onViewCreated has loaded the car icon.
                if (response.isSuccessful() && carIcon != null){

                    // Any fix but 0/0 (no position) places the marker, in every hemisphere. 0/0
                    // removes the driver marker.
                    if( response.body().value.longitude != 0 || response.body().value.latitude != 0 ) {

                        //Get driver location
                        driverLocation = LocationUtils.getLocation(response.body().value.latitude,
                                response.body().value.longitude);

                        // A bearing of 0 counts as missing; with an earlier fix it is replaced by
                        // the bearing between the two points. Heading from (0,0) toward (0,1)
                        // gives about 90 degrees.
                        float bearing = driverLocation.getBearing();

                        if( bearing == 0 &&  previousDriverLocation != null){
                            //If the bearing is not available, than calculate it between 2 points
                            bearing = previousDriverLocation.bearingTo(driverLocation);
                        }

                        LatLng positionLatLng = new LatLng(driverLocation.getLatitude(), driverLocation.getLongitude());
                        // Re-use the same MarkerOptions instance on later location updates
                        // to avoid adding markers at the old position
                        if (driverMarkerOptions == null) {
                            // Built only once, anchored at its center and flat, so the car turns
                            // with the map. Later fixes move the existing marker instead of using
                            // these options.
                            driverMarkerOptions = new MarkerOptions()
                                    .position(positionLatLng)
                                    .anchor(0.5f, 0.5f)
                                    .rotation(bearing)
                                    .flat(true)
                                    .icon(carIcon);
                        }
                        //Position marker
                        setPositionMarkerOnMap(driverMarkerOptions, positionLatLng, bearing);
                    }else{
                        //Clear driver marker
                        if(driverMarker != null){
                            // A 0/0 position means the driver has none, so the car leaves the map
                            // until a real fix comes.
                            driverMarker.remove();
                            driverMarker = null;
                        }
                    }
                    //Center camera on route
                    centerCameraOnRoute();
                }
            }

            // Errors are ignored; the next tick was already posted by pollRunnable, so the request
            // is simply tried again after 15 seconds.
            @Override
            public void onFailure(Call<TaxiBookingStatus> call, Throwable t) {

            }
        });
    }

    /**
     * Puts placeholders in the route views until a directions response fills them, then binds the
     * booking's main details.
     */
    private void showEmptyDetails() {
        // Show empty details:
        travelTimeView.setText(getResources().getString(R.string.no_info));
        arrivalTimeView.setText(getResources().getString(R.string.no_info));
        distanceView.setText(getResources().getString(R.string.no_info));

        // Show booking details here:
        bookingViewHolder.setMainBookingDetails(booking, mAppContext, true);
    }

    void startPolling(){
        // Only an assigned booking is polled, and the first tick runs at once on the calling
        // thread.
        if(booking != null && BookingStatus.isAssigned(booking.bookingStatusCode)) {
            pollRunnable.run();
        }
    }

    void stopPolling(){
        // Removes only a tick that is still pending; a status request already sent still calls
        // back.
        handler.removeCallbacks(pollRunnable);
    }

    Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {

            // The chain reschedules itself every 15000 ms (15 seconds) while the fragment is
            // added; once it is detached no new tick is posted and polling ends.
            if (isAdded()) {
                // Reload the data
                updateDriverLocation();
                // Do next iteration
                handler.postDelayed(pollRunnable, 15000L);
            }
        }
    };

}
