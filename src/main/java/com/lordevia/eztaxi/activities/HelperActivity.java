package com.lordevia.eztaxi.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lordevia.appslib.utils.ActivitiesUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.activities.BaseActivity;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.fragments.helper.BookingOptionsFragment;
import com.lordevia.eztaxi.fragments.helper.BookingReceiptFragment;
import com.lordevia.eztaxi.fragments.helper.DashboardAutocompleteFragment;
import com.lordevia.eztaxi.fragments.helper.ManualAddressFragment;
import com.lordevia.eztaxi.fragments.helper.PlaceAutocompleteFragment;
import com.lordevia.eztaxi.fragments.helper.PoiFilterFragment;
import com.lordevia.eztaxi.fragments.menu.PlacesBaseFragment;
import com.lordevia.eztaxi.interfaces.HelperActivityCallbacks;

/**
 * Hosts one helper fragment in R.id.container. The int extra "VIEW_TYPE_KEY" picks which one: 4
 * autocomplete, 5 place selection, 6 booking options, 7 manual address, 8 POI filter, 9 booking
 * receipt. The starters below and onCreate must agree on these numbers.
 */
public class HelperActivity extends BaseActivity implements HelperActivityCallbacks {
    
    public static final String TAG_MAP_PLACE_AUTOCOMPLETE = "TAG_MAP_PLACE_AUTOCOMPLETE",
            TAG_MAP_PLACE_SELECTION = "TAG_MAP_PLACE_SELECTION", TAG_MAP_BOOKING_OPTIONS = "TAG_MAP_BOOKING_OPTIONS",
            TAG_MAP_MANUAL_ADDRESS = "TAG_MAP_MANUAL_ADDRESS";
    
    /**
     * Show the place autocomplete view, wait for a result.
     * @param activity A valid {@link AppCompatActivity}
     * @param text Optional text to start searching from.
     * @param caller Optional caller identifier
     * @param fragment Optional fragment that started the autocomplete for returning options.
     */
    public static void showPlaceAutocomplete(AppCompatActivity activity, int requestCode, String text,
                                             int caller, Fragment fragment, @Nullable Location location) {
        startHelperActivity(activity, 4, requestCode,
                            new HelperArgs(text, caller, fragment, location));
    }
    
    /**
     * Show the place selection view, wait for a result.
     * @param fragment A valid {@link Fragment}
     * @param requestCode Optional request code for returning result; without one (null) no
     *                    result is returned.
     */
    public static void showPlaceSelection(Fragment fragment, Integer requestCode) {
        startHelperActivity((AppCompatActivity) fragment.getActivity(),
                            5, requestCode != null ? requestCode : -1, new HelperArgs(fragment));
    }
    
    /**
     * Show the booking options view
     * @param fragment A valid {@link Fragment}
     */
    public static void showBookingOptions(Fragment fragment, Integer requestCode) {
        startHelperActivity((AppCompatActivity) fragment.getActivity(),
                            6, requestCode != null ? requestCode : -1, new HelperArgs(fragment));
    }
    
    /**
     * Show the manual address view, pre-filled if an address is available.
     * @param fragment A valid {@link Fragment}
     * @param address A valid {@link Address}, if already available
     */
    public static void showManualAddress(Fragment fragment, Integer requestCode, Address address) {
        startHelperActivity((AppCompatActivity) fragment.getActivity(),
                            7, requestCode != null ? requestCode : -1, new HelperArgs(address, fragment));
    }
    
    /**
     * Show POI filter fragment
     * @param fragment Fragment to use
     * @param requestCode Request code to use for result
     */
    public static void showPoiFilterView(Fragment fragment, int requestCode) {
        startHelperActivity((AppCompatActivity) fragment.getActivity(),
                            8, requestCode, new HelperArgs(fragment));
    }
    
    /**
     * Show booking receipt
     * @param fragment Fragment to use
     * @param taxiCompany Taxi company to use
     * @param bookingID Booking id to use
     */
    public static void showBookingReceipt(Fragment fragment, String taxiCompany, String bookingID) {
        startHelperActivity((AppCompatActivity) fragment.getActivity(),
                            9, -1, new HelperArgs(fragment, taxiCompany, bookingID));
    }
    
    /**
     * Start the helper activity for result
     * @param activity Calling activity
     * @param view_type View type to show
     * @param requestCode Code to start for result (-1 when no result is expected)
     * @param args Arguments for setup
     */
    private static void startHelperActivity(AppCompatActivity activity, int view_type,
                                            int requestCode, HelperArgs args) {
        // getActivity() returns null once the fragment is detached, so a late call starts nothing.
        if (activity == null)
            return;
        Intent helper = new Intent(activity, HelperActivity.class);
        helper.putExtra("VIEW_TYPE_KEY", view_type);
        
        // Do any setup needed
        if (args != null) {
            if (args.text != null)
                helper.putExtra("TEXT_KEY", args.text);
            // caller is an Integer so that only the autocomplete constructor sets it; the other
            // constructors leave it null and add no extra.
            if (args.caller != null)
                helper.putExtra("CALLER_KEY", args.caller);
            if (args.location != null)
                helper.putExtra("LOCATION_KEY", args.location);
            if (args.address != null)
                helper.putExtra("ADDRESS_KEY", args.address);
            if (args.taxiCompany != null)
                helper.putExtra("TAXI_COMPANY_KEY", args.taxiCompany);
            if (args.bookingId != null)
                helper.putExtra("BOOKING_ID_KEY", args.bookingId);
        }
        
        // A request code of -1 starts without a result and ignores args.fragment. Only
        // showBookingReceipt passes -1.
        if (requestCode == -1)
            ActivitiesUtils.startActivityFromLeft(activity, helper);
        else
            switch (view_type) {
                // The result paths read args.fragment, so args must be non-null whenever
                // requestCode is not -1.
                case 4:
                    // Fade in for the place autocomplete view
                    ActivitiesUtils.startActivityForResultFragmentFadeIn(activity,
                                                                         args.fragment, requestCode, helper);
                    break;
                
                // View types to come from left
                case 6:
                // These view types pass the requesting fragment along with the request code.
                case 9:
                case 7:
                case 5:
                case 8:
                    ActivitiesUtils.startActivityForResultFromLeft(activity, args.fragment,
                                                                   requestCode, helper);
                    break;
                
                // None of the public starters reach this branch, since they only use view types 4
                // to 9.
                default:
                    ActivitiesUtils.startActivityForResultFromLeft(activity, requestCode, helper);
                    break;
            }
    }
    
    @Override
    public void closeActivity(boolean returnSuccess, Intent data) {
        // RESULT_OK carries the caller's data when there is any.
        if (returnSuccess) {
            if (data != null)
                setResult(Activity.RESULT_OK, data);
            else
                setResult(Activity.RESULT_OK);
        } else
            setResult(Activity.RESULT_CANCELED);
        // The transition is picked first, while the autocomplete fragment is still visible. The
        // keyboard is hidden afterwards.
        closeWithTransition();
        SoftKeyboardUtils.hideSoftwareKeyboard(this);
    }
    
    @Override
    public void onBackPressed() {
        // No result is set here, so the caller gets whatever closeActivity set earlier. If nothing
        // was set, Android reports RESULT_CANCELED.
        closeWithTransition();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_fragment);
        
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself. Loading it again here
        // would stack a second copy.
        if (savedInstanceState == null && getIntent() != null) {
            String tag = null;
            Fragment frag = null;
            
            // Analyze what helper view to load
            switch (getIntent().getIntExtra("VIEW_TYPE_KEY", -1)) {
                case 4:
                    // The extra is absent unless the starter had a location.
                    @Nullable Location location = getIntent().getParcelableExtra("LOCATION_KEY");
                    
                    // A missing caller reads as 0. Caller 2 selects the dashboard variant of the
                    // autocomplete.
                    int caller = getIntent().getIntExtra("CALLER_KEY", 0);
                    frag = caller == 2 ? DashboardAutocompleteFragment
                            .newInstance(getIntent().getStringExtra("TEXT_KEY"), caller, location)
                            : PlaceAutocompleteFragment
                            .newInstance(getIntent().getStringExtra("TEXT_KEY"), caller, location);
                    tag = TAG_MAP_PLACE_AUTOCOMPLETE;
                    break;
                
                case 6:
                    // Cases 6, 5 and 9 load their fragment directly and leave frag null, so the
                    // load at the end of the switch skips them.
                    FragmentUtils.loadFragmentLeftToRight(this, R.id.container, new BookingOptionsFragment());
                    tag = TAG_MAP_BOOKING_OPTIONS;
                    break;
                
                case 7:
                    // A missing address yields null, and the fragment starts unfilled.
                    frag = ManualAddressFragment.newInstance(getIntent().getParcelableExtra("ADDRESS_KEY"));
                    tag = TAG_MAP_MANUAL_ADDRESS;
                    break;
                
                case 5:
                    FragmentUtils.loadFragmentLeftToRight(this, R.id.container, PlacesBaseFragment
                            .newInstance(PlacesBaseFragment.MODE_PLACE_SELECTION));
                    tag = TAG_MAP_PLACE_SELECTION;
                    break;
                
                case 8:
                    // This case sets no tag, so the fragment is loaded with a null tag.
                    frag = new PoiFilterFragment();
                    break;
                
                case 9:
                    FragmentUtils.loadFragmentLeftToRight(this, R.id.container, BookingReceiptFragment
                            .newInstance(getIntent().getStringExtra("TAXI_COMPANY_KEY"),
                                         getIntent().getStringExtra("BOOKING_ID_KEY")));
                    break;
            }
            // frag is only non-null for view types 4, 7 and 8. An unknown view type falls through
            // the switch and loads nothing.
            if (getIntent().getIntExtra("VIEW_TYPE_KEY", -1) != -1 && frag != null)
                FragmentUtils.loadFragment(this, R.id.container, frag, tag);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the same way as the back button.
        if (item.getItemId() == android.R.id.home) {
            closeWithTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void setCaption(String caption) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(caption);
    }
    
    @Override
    public void setLogo() {
        // The custom logo layout replaces the title and home icon. After this, setCaption has no
        // visible effect until title display is turned back on.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.toolbar_logo);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }
    
    /**
     * Close the activity with a transition fitting the visible view.
     */
    private void closeWithTransition() {
        // The lookup only finds the autocomplete fragment because it is loaded under this tag.
        // Every other view closes with a slide to the right.
        Fragment autocomplete_fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_PLACE_AUTOCOMPLETE);
        if (autocomplete_fragment != null && autocomplete_fragment.isVisible()) {
            // Fade out when closing autocomplete
            ActivitiesUtils.closeActivityFadeOut(this);
        } else
            ActivitiesUtils.closeActivitySlideRight(this);
    }
    
    /**
     * Helper arguments
     */
    private static class HelperArgs {
        /**
         * Fields stay null unless a constructor sets them, and startHelperActivity writes an extra
         * only for non-null fields.
         */
        String text, taxiCompany, bookingId;
        Integer caller;
        Fragment fragment;
        Address address;
        @Nullable Location location;
    
        public HelperArgs(Fragment fragment) {
            this.fragment = fragment;
        }
    
        public HelperArgs(String text, int caller, Fragment fragment, @Nullable Location location) {
            this.text = text;
            this.caller = caller;
            this.fragment = fragment;
            this.location = location;
        }
    
        public HelperArgs(Address address, Fragment fragment) {
            this.address = address;
            this.fragment = fragment;
        }
    
        public HelperArgs(Fragment fragment, String taxiCompany, String bookingID) {
            this.fragment = fragment;
            this.taxiCompany = taxiCompany;
            this.bookingId = bookingID;
        }
    
        public HelperArgs() {
        }
    }
}
