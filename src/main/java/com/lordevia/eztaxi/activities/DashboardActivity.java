/*
 * Hosts the app's main screen: a navigation drawer whose items swap fragments into R.id.container,
 * plus the DashboardActivityCallbacks methods that open other screens. selectedMenuId is the
 * shared state. createFragment, the navigation callbacks and activity results set it,
 * showSelectedFragment rebuilds the fragment from it, and it is saved and restored when the
 * activity is recreated. On first creation, a push notification extra or a profile redirect flag
 * can change the starting fragment. Logout unregisters the device on the server and then signs
 * out.
 */
package com.lordevia.eztaxi.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.ezarchetypelib.push.GcmKt;
import com.lordevia.ezbuyerlib.activities.BaseActivity;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.events.LocationPermissionCancelEvent;
import com.lordevia.ezbuyerlib.fragments.AboutFragment;
import com.lordevia.ezbuyerlib.fragments.BaseFragment;
import com.lordevia.ezbuyerlib.fragments.WebViewFragment;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.fragments.menu.BookingsFragment;
import com.lordevia.eztaxi.fragments.menu.DashboardFragment;
import com.lordevia.eztaxi.fragments.menu.PlacesFragment;
import com.lordevia.eztaxi.fragments.menu.ProfileFragment;
import com.lordevia.eztaxi.fragments.menu.TripsFragment;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, DashboardActivityCallbacks {
    /**
     * Intent extra key for a Parcelable push payload; a PushTaxiBookingStatusUpdate under it opens
     * the bookings list for that update.
     */
    public static final String EXTRA_TAXI_PUSH_NOTIFICATION = "EXTRA_TAXI_PUSH_NOTIFICATION";
    Toolbar toolbar;
    /**
     * Id of the drawer item currently shown, persisted under "SAVE_SELECTED".
     */
    private int selectedMenuId;

    /**
     * Builds a new fragment for a drawer item id and records the id only when a fragment is
     * created; an unknown id, including nav_logout, returns null and leaves selectedMenuId
     * unchanged.
     */
    private Fragment createFragment(int id) {
        BaseFragment fragment = null;
        if (id == R.id.nav_home) {
            fragment = DashboardFragment.newInstance();
        } else if (id == R.id.nav_bookings) {
            fragment = BookingsFragment.newInstance();
        } else if (id == R.id.nav_places) {
            fragment = new PlacesFragment();
        }else if (id == R.id.nav_trips) {
            fragment = TripsFragment.newInstance();
        } else if (id == R.id.nav_profile) {
            fragment = ProfileFragment.newInstance();
        } else if (id == R.id.nav_menu) {
            fragment = WebViewFragment.newInstance();
        } else if (id == R.id.nav_about) {
            fragment = AboutFragment.newInstance();
        }
        if (fragment != null) {
            selectedMenuId = id;
        }
        return fragment;
    }

    private void signOutUser() {
        AppUtils.signOut(DashboardActivity.this, LoginActivity.class, BuyerDataHolder.getInstance(this));
    }

    /**
     * Rebuilds the fragment from selectedMenuId instead of reusing the current one, and moves the
     * drawer check mark to match. selectedMenuId must be an id that createFragment handles, or the
     * null fragment fails at getTag().
     */
    private void showSelectedFragment() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setCheckedItem(selectedMenuId);
        Fragment fragment = createFragment(selectedMenuId);
        FragmentUtils.loadFragmentALowingStateLoss(this, R.id.container, fragment, fragment.getTag());
    }

    private void unregisterDeviceAndSignOut() {
        Call<ResponseBody> call = TphServices.getsInstance().unregisterDevice();

        // The call is enqueued, so sign-out happens asynchronously after the reply, and both the
        // response and failure paths sign out.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                signOutUser();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                signOutUser();
            }
        });
    }

    /**
     * All four BuyerDataHolder checks must pass, and the && chain stops at the first one that
     * fails.
     */
    private boolean isAccountReady() {
        return BuyerDataHolder.getInstance(this).validate() &&
                BuyerDataHolder.getInstance(this).emailAndPhoneAreConfirmed() &&
                BuyerDataHolder.getInstance(this).isValidTokenClientId() &&
                !BuyerDataHolder.getInstance(this).requireAcceptTermsAndConditions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 101 opens bookings. Codes 2 and 4 always set the soft
        // keyboard to always hidden, and open profile only on RESULT_OK. Code 99 with result 102
        // logs out. Code 10001 with RESULT_CANCELED posts a LocationPermissionCancelEvent on the
        // EventBus. Any other combination is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == 101) {
                    selectedMenuId = R.id.nav_bookings;
                    showSelectedFragment();
                }
                break;
            case 2:
            case 4:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                if (resultCode == Activity.RESULT_OK) {
                    selectedMenuId = R.id.nav_profile;
                    showSelectedFragment();
                }
                break;
            case 99:
                if (resultCode == 102)
                    onLogout();
                break;
            case 10001:
                //denied
                if (resultCode == Activity.RESULT_CANCELED) {
                    EventBus.getDefault().post(new LocationPermissionCancelEvent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the activity handles back normally only when the
        // drawer is closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle and calling syncState links the toolbar's drawer icon to the
        // drawer's open state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // After recreation, only the saved id is restored and no fragment is loaded here; a fresh
        // start picks home, and the intent extras can then override that choice.
        if (savedInstanceState != null) {
            selectedMenuId = savedInstanceState.getInt("SAVE_SELECTED");
        } else {
            selectedMenuId = R.id.nav_home;
            // createFragment also sets selectedMenuId, so the home fragment is built even when the
            // extras below replace it.
            Fragment fragment = createFragment(selectedMenuId);
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Parcelable data = bundle.getParcelable(EXTRA_TAXI_PUSH_NOTIFICATION);
                    // A non-null notification payload switches the selection to bookings before
                    // the account check; an incomplete account signs out and returns, which skips
                    // the header setup and GCM registration below.
                    if (data != null) {
                        selectedMenuId = R.id.nav_bookings;
                        if (!isAccountReady()) {
                            signOutUser();
                            return;
                        }
                        if (data instanceof PushTaxiBookingStatusUpdate)
                            fragment = BookingsFragment.newInstance((PushTaxiBookingStatusUpdate) data);
                    }
                    // This flag is read after the notification, so a true REDIRECT_TO_USER_PROFILE
                    // wins over it; a missing key reads as false.
                    boolean redirectToUserProfile = bundle.getBoolean("REDIRECT_TO_USER_PROFILE");
                    if (redirectToUserProfile) {
                        selectedMenuId = R.id.nav_profile;
                        fragment = ProfileFragment.newInstance();
                    }
                }
            }
            navigationView.setCheckedItem(selectedMenuId);

            FragmentUtils.loadFragment(this, R.id.container, fragment);
        }
        View headerView = navigationView.getHeaderView(0);
        BuyerDataHolder buyerDataHolder = BuyerDataHolder.getInstance(this);
        // The header email and name are filled in only when the token and the buyer info exist;
        // otherwise those text views keep their layout values.
        if (buyerDataHolder.getToken() != null) {
            TextView email = headerView.findViewById(R.id.sidebarEmail);
            email.setText(buyerDataHolder.getToken().email);
        }
        if (buyerDataHolder.mBuyerInfo != null &&
                buyerDataHolder.mBuyerInfo.buyer != null) {
            TextView username = headerView.findViewById(R.id.sidebarUsername);
            String name = buyerDataHolder.mBuyerInfo.buyer.FirstName +
                    " " + buyerDataHolder.mBuyerInfo.buyer.LastName;
            username.setText(name);
        }
        // Runs on every creation path that reaches this point, including recreation.
        GcmKt.registerGcmTokenAfterMigration(this);
    }

    /**
     * Both overloads hand off to MapActivity.showBookingDetails, one with a loaded booking and one
     * with its booking and company ids.
     */
    @Override
    public void onDetailedBookingSelected(TaxiBooking taxiBooking) {
        MapActivity.showBookingDetails(this, taxiBooking);
    }

    @Override
    public void onDetailedBookingSelected(String bookingId, String companyId) {
        MapActivity.showBookingDetails(this, bookingId, companyId);
    }

    @Override
    public void onDetailedTripSelected(TaxiUserTrip trip) {
        MapActivity.showTripDetails(DashboardActivity.this, trip);
    }

    @Override
    public void onLoadAddresses(Address pickup, Address destination) {
        MapActivity.loadAddresses(DashboardActivity.this, pickup, destination);
    }

    @Override
    public void onLoadPlacesPage() {
        selectedMenuId = R.id.nav_places;
        showSelectedFragment();
    }

    @Override
    public void onLoadBooking(TaxiBooking taxiBooking) {
        MapActivity.loadBookingConfirmation(DashboardActivity.this, taxiBooking);
    }

    @Override
    public void onLoadTrip(TaxiUserTrip trip) {
        MapActivity.loadBookingConfirmation(DashboardActivity.this, trip);
    }

    @Override
    public void onLoadFixedPriceTrips() {
        FixedPriceTripsActivity.Companion.showTrips(this);
    }

    @Override
    public void onProfileNameChange(int requestCode) {
        ProfileActivity.showChangeNameView(this, requestCode);
    }

    @Override
    public void onProfileAddressSelection(Address address, int type) {
        MapActivity.showAddressSelection(this, address, type);
    }

    @Override
    public void onProfileEmailChange() {
        ProfileActivity.showChangeEmailView(this);
    }

    @Override
    public void onProfilePhoneChange() {
        ProfileActivity.showChangePhoneView(this);
    }

    @Override
    public void onProfileCardChange(Card creditCard) {
        ProfileActivity.showCardView(this, creditCard);
    }

    /**
     * Used both by the drawer's logout item and by request code 99 with result 102.
     */
    @Override
    public void onLogout() {
        unregisterDeviceAndSignOut();
    }

    /**
     * Logout neither loads a fragment nor closes the drawer. Any other item goes to
     * createFragment, which returns null for ids it does not know. Returning true marks the tapped
     * item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_logout) {
            onLogout();
        } else {
            Fragment fragment = createFragment(id);

            FragmentUtils.loadFragment(this, R.id.container, fragment);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the key that onCreate reads back.
        outState.putInt("SAVE_SELECTED", selectedMenuId);
    }

    /**
     * This activity does nothing for this callback.
     */
    @Override
    public void closeActivity(boolean isRefresh, Intent intent) {

    }

    /**
     * A caption hides the logo view, and setLogo clears the title and shows the logo, so the two
     * replace each other.
     */
    @Override
    public void setCaption(String caption) {
        toolbar.setTitle(caption);
        toolbar.findViewById(R.id.eezee_logo).setVisibility(View.GONE);
    }

    @Override
    public void setLogo() {
        toolbar.setTitle("");
        toolbar.findViewById(R.id.eezee_logo).setVisibility(View.VISIBLE);
    }
}
