/*
 * Runs a taxi booking flow inside one fragment container. Static launchers pack a view-type code
 * and optional booking, trip, address or id values into an intent. onCreate reads these back,
 * resets the shared BookingRequestHolder singleton and loads the first fragment. Fragments then
 * call back through MapsActivityCallbacks to move the flow from pickup to destination to
 * confirmation to booking details, while the holder carries origin, destination, options and the
 * fixed-price trip id between screens. Back and the home button both go through handleBackPress,
 * which uses finishOnBack and the visible fragment's tag to either step back one screen or finish.
 */
package com.lordevia.eztaxi.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.jenzz.appstate.AppStateMonitor;
import com.lordevia.appslib.utils.ActivitiesUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.ezbuyerlib.activities.BaseActivity;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.utils.ValidationUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.fragments.maps.BookingConfirmationFragment;
import com.lordevia.eztaxi.fragments.maps.BookingDetailsFragment;
import com.lordevia.eztaxi.fragments.maps.FixedPriceTripFromAddressFragment;
import com.lordevia.eztaxi.fragments.maps.FixedPriceTripToAddressFragment;
import com.lordevia.eztaxi.fragments.maps.FromAddressFragment;
import com.lordevia.eztaxi.fragments.maps.SelectAddressFragment;
import com.lordevia.eztaxi.fragments.maps.ToAddressFragment;
import com.lordevia.eztaxi.fragments.maps.TripDetailsFragment;
import com.lordevia.eztaxi.interfaces.MapsActivityCallbacks;
import com.lordevia.eztaxi.utils.BookingOptionsUtils;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.ArrayList;

import timber.log.Timber;

public class MapActivity extends BaseActivity implements MapsActivityCallbacks {
    /**
     * Argument key under which showFromAddress and showToAddress pass a prefilled address to their
     * fragments.
     */
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_PLACE = "EXTRA_PLACE";
    public static final String EXTRA_LAT = "EXTRA_LAT";
    public static final String EXTRA_LNG = "EXTRA_LNG";


    /**
     * Fragment tags: handleBackPress finds the confirmation, to-address and booking-details
     * screens by tag, and onResume reuses the details tag; the fixed-price destination fragment
     * also uses TAG_MAP_TO, so back treats it like the normal destination step.
     */
    public static final String TAG_MAP_FROM = "TAG_MAP_FROM";
    public static final String TAG_MAP_TO = "TAG_MAP_TO";
    public static final String TAG_MAP_BOOKING_CONFIRMATION = "TAG_MAP_BOOKING_CONFIRMATION";
    public static final String TAG_MAP_BOOKING_DETAILS = "TAG_MAP_BOOKING_DETAILS";
    public static final String TAG_MAP_TRIP_DETAILS = "TAG_MAP_TRIP_DETAILS";
    public static final String TAG_MAP_ADDRESS_SELECTION = "TAG_MAP_ADDRESS_SELECTION";
    /**
     * When true, back finishes the activity at once, whatever fragment is visible; view types 3
     * and 6 and onLoadTrip set it, and moving within the flow clears it.
     */
    private boolean finishOnBack;
    /**
     * Created and started in onCreate and stopped in onDestroy; onBookingMade asks it whether the
     * app is in the foreground.
     */
    private AppStateMonitor appStateMonitor;
    /**
     * Booking details fragment built while the app was in the background; the next onResume loads
     * it and clears this field.
     */
    private Fragment pendingFragment;

    // Opens the map for manual selection of the pickup address
    public static void showManualSelectionMap(Activity activity) {
        // View type 1 makes onCreate load an empty FromAddressFragment with the circle transition;
        // the caller gets the result under request code 1.
        launch(activity, 1, 1, new LaunchArgs());
    }

    // Opens the destination picker, or the booking confirmation when both addresses are known
    public static void loadAddresses(Activity activity, Address from, Address to) {
        // Example: a null to gives view type 2, which passes the origin to LocationUtils and opens
        // an empty destination picker; a non-null to gives view type 3, which stores both
        // addresses and opens the confirmation directly.
        launch(activity, to == null ?  2 : 3, 1, new LaunchArgs(from, to));
    }

    // Opens the booking confirmation prefilled from a booking or a trip
    public static void loadBookingConfirmation(Activity activity, TaxiBooking booking) {
        // View type 3 rebuilds origin and destination from the booking's coordinates and copies
        // its options and messages into the holder.
        launch(activity, 3, 1, new LaunchArgs(booking));
    }
    public static void loadBookingConfirmation(Activity activity, TaxiUserTrip trip) {
        launch(activity, 3, 1, new LaunchArgs(trip));
    }

    /**
     * View type 4 is started with no request code, so the caller receives no result; onCreate
     * prefers the booking object and falls back to the id pair.
     */
    public static void showBookingDetails(Activity activity, TaxiBooking booking){
        launch(activity, 4, null, new LaunchArgs(booking));
    }
    /**
     * Both ids must be non-empty for onCreate to load the details fragment; otherwise the
     * container stays empty.
     */
    public static void showBookingDetails(Activity activity, String bookingId, String companyId){
        launch(activity, 4, null, new LaunchArgs(bookingId, companyId));
    }
    public static void showTripDetails(Activity activity, TaxiUserTrip trip){
        // View type 5, started without a result; the trip goes to TripDetailsFragment as given.
        launch(activity, 5, null, new LaunchArgs(trip));
    }
    public static void showAddressSelection(Activity activity, Address currentAddress, int addressType){
        // View type 6 with request code 4; it sets finishOnBack, so back closes the picker at
        // once.
        launch(activity, 6, 4, new LaunchArgs(currentAddress, addressType));
    }
    public static void showFixedPriceTripFrom(Activity activity, Long fixedPriceTripId){
        // View type 7; launch writes the id only when it is non-null, and onCreate then reads it
        // with a default of 0, which showFixedPriceFromAddress rejects.
        launch(activity, 7, 1, new LaunchArgs(fixedPriceTripId));
    }


    /**
     * Returns true when the activity finishes and false when it steps back a screen;
     * onOptionsItemSelected passes this on as its handled flag. Steps: confirmation goes back to
     * the destination picker, the destination picker goes back to the pickup picker (the
     * fixed-price variant when the holder has an id), booking details close with result 101, and
     * anything else, including an untagged fragment, finishes.
     */
    private boolean handleBackPress()
    {
        if (finishOnBack){
            finish();
            return true;
        }

        Fragment confirmationFragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_BOOKING_CONFIRMATION);
        Fragment toAddressFragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_TO);
        Fragment bookingDetailsFragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_BOOKING_DETAILS);

        if (confirmationFragment != null && confirmationFragment.isVisible()){
            if (BookingRequestHolder.getInstance().fixedPriceTripId != null) {
                // initialLoad false makes the destination screen slide in from the left, as a
                // backward move.
                showFixedPriceToAddress(BookingRequestHolder.getInstance().fixedPriceTripId, BookingRequestHolder.getInstance().destination, false);
            } else {
                showToAddress(BookingRequestHolder.getInstance().destination, false);
            }
        } else if (toAddressFragment != null && toAddressFragment.isVisible()) {
            if (BookingRequestHolder.getInstance().fixedPriceTripId != null) {
                showFixedPriceFromAddress(BookingRequestHolder.getInstance().fixedPriceTripId, BookingRequestHolder.getInstance().origin);
            } else {
                showFromAddress(BookingRequestHolder.getInstance().origin);
            }
        } else if (bookingDetailsFragment != null && bookingDetailsFragment.isVisible()){
            onBookingDetailsClosed();
        } else {
            finish();
            return true;
        }
        return false;
    }
    /**
     * With an address, the fragment gets it as an argument and slides in from the left as a return
     * step; a null address means first entry, which uses the circle transition with no arguments.
     */
    private void showFromAddress(Address address){
        Fragment fragment = new FromAddressFragment();
        if (address != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_ADDRESS,address);
            fragment.setArguments(bundle);
            FragmentUtils.loadFragmentLeftToRight(this, R.id.container, fragment, TAG_MAP_FROM);
        } else {
            FragmentUtils.loadFragmentFromCircle(this, R.id.container, fragment, TAG_MAP_FROM);
        }
    }
    /**
     * Slides left-to-right only when an address exists and this is not an initial load. Example:
     * onFromSelected passes true, so the screen enters right-to-left even when a destination is
     * known, while back from confirmation passes false with a destination and enters
     * left-to-right.
     */
    private void showToAddress(Address address, boolean initialLoad){
        Fragment fragment = new ToAddressFragment();
        if (address != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_ADDRESS, address);
            fragment.setArguments(bundle);
        }
        if (address != null && !initialLoad ){
            FragmentUtils.loadFragmentLeftToRight(this, R.id.container, fragment, TAG_MAP_TO);
        } else {
            FragmentUtils.loadFragmentRightToLeft(this, R.id.container, fragment, TAG_MAP_TO);
        }
    }
    /**
     * Builds a new confirmation fragment on each call and slides it in from the right.
     */
    private void showBookingConfirmation(){
        FragmentUtils.loadFragmentRightToLeft(this, R.id.container,new BookingConfirmationFragment(), TAG_MAP_BOOKING_CONFIRMATION);
    }

    /**
     * Rejects null and 0 (0 is onCreate's default for a missing id) and only logs them. Otherwise
     * it stores the id in the holder, which is what makes back and onFromSelected choose the
     * fixed-price variants. The fragment is loaded without a tag, so handleBackPress finds no
     * match and finishes.
     */
    private void showFixedPriceFromAddress(Long fixedPriceTripId, Address address) {
        if (fixedPriceTripId != null && fixedPriceTripId != 0) {
            BookingRequestHolder.getInstance().fixedPriceTripId = fixedPriceTripId;
            FragmentUtils.loadFragmentLeftToRight(this, R.id.container, FixedPriceTripFromAddressFragment.createFragment(fixedPriceTripId, address));
        } else {
            Timber.e("Fixed price trip ID = " + fixedPriceTripId);
        }
    }

    /**
     * Unlike showFromAddress's variant, this does not store the id. The transition depends only on
     * initialLoad: true slides right-to-left (forward) and false slides left-to-right (backward).
     */
    private void showFixedPriceToAddress(Long fixedPriceTripId, Address address, boolean initialLoad) {
        if (fixedPriceTripId != null && fixedPriceTripId != 0) {
            Fragment fragment = FixedPriceTripToAddressFragment.createFragment(fixedPriceTripId, address);
            if (initialLoad){
                FragmentUtils.loadFragmentRightToLeft(this, R.id.container, fragment, TAG_MAP_TO);
            } else {
                FragmentUtils.loadFragmentLeftToRight(this, R.id.container, fragment, TAG_MAP_TO);
            }
        } else {
            Timber.e("Fixed price trip ID = " + fixedPriceTripId);
        }
    }

    /**
     * A success with data hands that intent to the caller; a success without data sends a plain
     * RESULT_OK; a failure sends RESULT_CANCELED.
     */
    private void setCloseResult(boolean success, Intent data)
    {
        if (success)
        {
            if (data != null)
                setResult(Activity.RESULT_OK, data);
            else
                setResult(Activity.RESULT_OK);
        }
        else{
            setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Does nothing for a null activity. Only non-null arguments are written, so onCreate sees
     * nulls or defaults for the rest, and the keys must match the ones onCreate reads. The ids are
     * stored with putSerializable, but because the values are Strings, getStringExtra reads them
     * back.
     */
    private static void launch(Activity activity, int viewType, Integer requestCode, LaunchArgs args) {
        if (activity == null)
            return;

        Bundle bundle = new Bundle();
        if (args != null) {
            if (args.booking != null)
                bundle.putSerializable("BUNDLE_BOOKING", args.booking);
            if (args.originAddress != null)
                bundle.putParcelable("BUNDLE_ADDRESS_FROM", args.originAddress);
            if (args.destinationAddress != null)
                bundle.putParcelable("BUNDLE_ADDRESS_TO", args.destinationAddress);
            if (args.addressType != null) {
                bundle.putInt("BUNDLE_ADDRESS_TYPE", args.addressType);
            }
            if (args.trip != null)
                bundle.putSerializable("BUNDLE_TRIP", args.trip);
            if (args.bookingId != null) {
                bundle.putSerializable("BUNDLE_TAXI_BOOKING_ID", args.bookingId);
            }
            if (args.companyId != null) {
                bundle.putSerializable("BUNDLE_TAXI_COMPANY_ID", args.companyId);
            }
            if (args.fixedPriceTripId != null) {
                bundle.putLong("BUNDLE_FIXED_PRICE_TRIP_ID", args.fixedPriceTripId);
            }
        }

        // Always written; a missing key reads as -1 in onCreate, which matches no case and leaves
        // the container empty.
        bundle.putInt("VIEW_TYPE_KEY", viewType);

        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtras(bundle);
        if (requestCode != null)
            ActivitiesUtils.startActivityForResultFromLeft(activity, requestCode, intent);
        else
            ActivitiesUtils.startActivityFromLeft(activity, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 2) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (resultCode == RESULT_OK) {
                showBookingConfirmation();
            }
        }
    }

    @Override
    public void closeActivity(boolean success, Intent data) {
        setCloseResult(success, data);
        ActivitiesUtils.closeActivitySlideRight(this);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onBookingCanceled() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBookingDetailsClosed() {
        setResult(101);
        finish();
    }

    @Override
    public void onBookingMade(String bookingId, String companyId) {
        // Back on the booking details closes them with their own result, whichever screen the
        // activity was opened on.
        finishOnBack = false;
        // The up arrow is hidden once a booking exists, so the home button is not shown on the
        // details screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // In the background the transaction is not run; the fragment is kept in pendingFragment
        // for onResume to load.
        if (appStateMonitor.isAppInForeground()) {
            FragmentUtils.loadFragmentRightToLeft(this, R.id.container, BookingDetailsFragment.newInstance(bookingId, companyId), TAG_MAP_BOOKING_DETAILS);
        } else {
            pendingFragment = BookingDetailsFragment.newInstance(bookingId, companyId);
        }
    }

    @Override
    public void onCardAdd() {
        ProfileActivity.showCardView(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appStateMonitor = AppStateMonitor.create(getApplication());
        appStateMonitor.start();

        setContentView(R.layout.activity_one_fragment);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                int viewType = getIntent().getIntExtra("VIEW_TYPE_KEY", -1);
                Address address = getIntent().getParcelableExtra("BUNDLE_ADDRESS_FROM");
                TaxiBooking booking = (TaxiBooking)getIntent().getSerializableExtra("BUNDLE_BOOKING");
                TaxiUserTrip trip = (TaxiUserTrip)getIntent().getSerializableExtra("BUNDLE_TRIP");
                String bookingId = getIntent().getStringExtra("BUNDLE_TAXI_BOOKING_ID");
                String companyId = getIntent().getStringExtra("BUNDLE_TAXI_COMPANY_ID");

                // Clearing the holder stops a new launch from inheriting an earlier flow's
                // addresses or fixed-price id. Default options then come from the selected
                // company's trip option groups, when a company is selected.
                BookingRequestHolder.getInstance().clear();
                if (SelectedTaxiCompanyHolder.getInstance(getApplicationContext()).getSelectedCompany()!= null) {
                    BookingRequestHolder.getInstance().bookingOptions = BookingOptionsUtils.getDefaultTaxiOptions(SelectedTaxiCompanyHolder.getInstance(getApplicationContext()).getSelectedCompany().tripOptionGroups);
                }
                // Unknown view types, including the -1 default, load nothing.
                switch (viewType){
                    case 1: {
                        showFromAddress(null);
                        break;
                    }
                    case 2: {
                        // load from
                        LocationUtils.updateOriginAddressDetails(address, this);
                        // The empty destination picker opens as an initial load, sliding
                        // right-to-left.
                        showToAddress(null, true);
                        break;
                    }
                    case 3: {
                        Address destination = getIntent().getParcelableExtra("BUNDLE_ADDRESS_TO");
                        // Back from this confirmation closes the activity instead of returning to
                        // the destination picker.
                        finishOnBack = true;

                        // Later steps overwrite earlier ones: explicit addresses, then the trip,
                        // then the booking, so if both trip and booking are present the booking
                        // wins. Options are copied only when non-empty, otherwise the company
                        // defaults stay; the messages are always overwritten, even with null.
                        if (address != null) BookingRequestHolder.getInstance().origin = address;
                        if (destination != null) BookingRequestHolder.getInstance().destination = destination;
                        if (trip != null) {
                            BookingRequestHolder.getInstance().origin = LocationUtils.addressFromCoordinates(trip.locationFrom.latitude, trip.locationFrom.longitude);
                            BookingRequestHolder.getInstance().destination = LocationUtils.addressFromCoordinates(trip.locationTo.latitude, trip.locationTo.longitude);
                            if (trip.selectedBookingOptions != null && trip.selectedBookingOptions.size() > 0) {
                                BookingRequestHolder.getInstance().bookingOptions = new ArrayList<>(trip.selectedBookingOptions);
                            }
                            BookingRequestHolder.getInstance().messageToDispatch = trip.messageToDispatch;
                            BookingRequestHolder.getInstance().messageToDriver = trip.messageToDriver;
                        }
                        if (booking != null) {
                            BookingRequestHolder.getInstance().origin = LocationUtils.addressFromCoordinates(booking.pickupLocation.latitude, booking.pickupLocation.longitude);
                            BookingRequestHolder.getInstance().destination = LocationUtils.addressFromCoordinates(booking.destinationLocation.latitude, booking.destinationLocation.longitude);
                            if (booking.selectedBookingOptions != null && booking.selectedBookingOptions.size() > 0) {
                                BookingRequestHolder.getInstance().bookingOptions = new ArrayList<>(booking.selectedBookingOptions);
                            }
                            BookingRequestHolder.getInstance().messageToDispatch = booking.messageToDispatch;
                            BookingRequestHolder.getInstance().messageToDriver = booking.messageToDriver;
                        }
                        showBookingConfirmation();

                        break;
                    }
                    case 4:
                    {
                        // The booking object takes priority over the id pair; with neither, only a
                        // debug log is written.
                        if (booking != null){
                            FragmentUtils.loadFragmentLeftToRight(this, R.id.container, BookingDetailsFragment.newInstance(booking),TAG_MAP_BOOKING_DETAILS);
                        } else if (!ValidationUtils.isNullOrEmpty(bookingId) && !ValidationUtils.isNullOrEmpty(companyId)){
                            FragmentUtils.loadFragmentLeftToRight(this, R.id.container, BookingDetailsFragment.newInstance(bookingId, companyId), TAG_MAP_BOOKING_DETAILS);
                        } else {
                            Timber.d("Booking is empyt");
                        }
                        break;
                    }
                    case 5:
                    {
                        FragmentUtils.loadFragmentLeftToRight(this, R.id.container, TripDetailsFragment.newInstance(trip),TAG_MAP_TRIP_DETAILS);
                        break;
                    }
                    case 6: {
                        finishOnBack = true;
                        // -1 when the caller supplied no address type.
                        int selectedAddressType = getIntent().getIntExtra("BUNDLE_ADDRESS_TYPE", -1);
                        FragmentUtils.loadFragmentLeftToRight(this, R.id.container, SelectAddressFragment.newInstance(getApplicationContext(), address, selectedAddressType), TAG_MAP_ADDRESS_SELECTION);
                        break;
                    }
                    case 7: {
                        // 0 when the id is absent, which showFixedPriceFromAddress logs and does
                        // not load.
                        long fixedPriceTripId = getIntent().getLongExtra("BUNDLE_FIXED_PRICE_TRIP_ID", 0);
                        showFixedPriceFromAddress(fixedPriceTripId, null);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the monitor that onCreate started.
        if (appStateMonitor != null) {
            appStateMonitor.stop();
        }
    }

    @Override
    public void onFromSelected() {
        finishOnBack = false;
        if (BookingRequestHolder.getInstance().fixedPriceTripId != null) {
            showFixedPriceToAddress(BookingRequestHolder.getInstance().fixedPriceTripId, BookingRequestHolder.getInstance().destination, true);
        } else {
            showToAddress(BookingRequestHolder.getInstance().destination, true);
        }
    }

    @Override
    public void onLoadTrip(TaxiUserTrip trip) {
        // Clearing drops the fixed-price id and the company default options before the trip's data
        // is applied. The origin is set only when non-null, but the destination is always set.
        // Options are copied whenever the list is non-null, even when empty, unlike view type 3.
        BookingRequestHolder.getInstance().clear();
        finishOnBack = true;
        Address origin = LocationUtils.addressFromCoordinates(trip.locationFrom.latitude, trip.locationFrom.longitude);
        Address destination = LocationUtils.addressFromCoordinates(trip.locationTo.latitude, trip.locationTo.longitude);
        if (origin != null) BookingRequestHolder.getInstance().origin = origin;
        BookingRequestHolder.getInstance().destination = destination;
        if (trip.selectedBookingOptions != null){
            BookingRequestHolder.getInstance().bookingOptions = new ArrayList<>(trip.selectedBookingOptions);
        }
        showBookingConfirmation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up and system back behave the same.
                return handleBackPress();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestModifyDestination() {
        // Clearing finishOnBack lets back step through the screens again instead of closing the
        // activity; the picker slides in from the left with the current destination.
        finishOnBack = false;
        showToAddress(BookingRequestHolder.getInstance().destination,false);
    }

    @Override
    public void onRequestModifyOrigin() {
        // Same as onRequestModifyDestination, but for the pickup picker with the current origin.
        finishOnBack = false;
        showFromAddress(BookingRequestHolder.getInstance().origin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the details fragment deferred by onBookingMade and clears the field so it loads
        // only once.
        if (pendingFragment != null) {
            FragmentUtils.loadFragmentRightToLeft(this, R.id.container, pendingFragment, TAG_MAP_BOOKING_DETAILS);
            pendingFragment = null;
        }
    }

    @Override
    public void onToSelected() {
        // Forward step from the destination picker to the confirmation; back from there now
        // returns to the destination picker.
        finishOnBack = false;
        showBookingConfirmation();
    }

    @Override
    public void setCaption(String caption) {
        // Does nothing when there is no action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(caption);
    }

    /**
     * Each constructor fills one combination of fields and leaves the rest null, so launch skips
     * them. Example: showAddressSelection uses (Address, Integer), loadAddresses uses (Address,
     * Address), and the empty constructor serves view type 1.
     */
    private static class LaunchArgs{
        Address originAddress;
        Address destinationAddress;
        TaxiBooking booking;
        TaxiUserTrip trip;
        Integer addressType;
        String bookingId;
        String companyId;
        Long fixedPriceTripId;

        public LaunchArgs(Address oAddress, Integer type){
            originAddress = oAddress;
            addressType = type;
        }
        public LaunchArgs(Address oAddress, Address dAddress){
            originAddress = oAddress;
            destinationAddress = dAddress;
        }
        public LaunchArgs(TaxiBooking bookingDetails){
            booking = bookingDetails;
        }
        public LaunchArgs(String bookingId, String companyId) {
            this.bookingId = bookingId;
            this.companyId = companyId;
        }
        public LaunchArgs(TaxiUserTrip tripDetails){
            trip = tripDetails;
        }
        public LaunchArgs() {

        }
        public LaunchArgs(Long fixedPriceTripId) {
            this.fixedPriceTripId = fixedPriceTripId;
        }
    }

}
