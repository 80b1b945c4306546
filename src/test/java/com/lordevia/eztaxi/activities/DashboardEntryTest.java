/*
 * Builds DashboardActivity from two kinds of intent and checks what it shows. A push extra
 * carrying a booking's status makes it show the bookings fragment, check that drawer entry and
 * start MapActivity with the booking's and company's ids; a REDIRECT_TO_USER_PROFILE extra makes
 * it show the profile fragment. The same push intent is then replayed after the session holder is
 * reset, and the dashboard starts LoginActivity instead. The booking is created on the backend
 * first so the push refers to a real booking.
 */
package com.lordevia.eztaxi.activities;

import static com.lordevia.eztaxi.DashboardRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.fragments.menu.BookingsFragment;
import com.lordevia.eztaxi.fragments.menu.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dashboard opened by a booking's push notification (J4: the bookings with that booking's
 * details on top; signed out when the account is not ready) and after login with the profile
 * asked for (J5).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardEntryTest {

    @Test
    public void openedFromPushAndAfterLogin() {
        loggedIn();
        selectCompany("stockholm-taxi");
        // The booking is made through the app client and left active, so its generated id is the
        // one the push carries.
        TaxiBooking booking = addBooking("stockholm-taxi", place("Home", 59.3326, 18.0649, 2), place("Work", 59.3499, 18.07, 2), false);
        // Only the push's company id and booking id are checked against the started screen.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra(DashboardActivity.EXTRA_TAXI_PUSH_NOTIFICATION, new PushTaxiBookingStatusUpdate("stockholm-taxi",
                        booking.id, "TX000001", "Created", 100, "Booked", 101, null, null, 0.0, 0.0));

        // setup() runs create, start and resume, so the intent is handled before the fragment is
        // read.
        DashboardActivity fromPush = Robolectric.buildActivity(DashboardActivity.class, push).setup().get();
        assertTrue(shown(fromPush) instanceof BookingsFragment);
        assertEquals(R.id.nav_bookings, ((NavigationView) fromPush.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        Intent details = started(fromPush);
        assertEquals(MapActivity.class.getName(), details.getComponent().getClassName());
        // VIEW_TYPE_KEY must be 4; the default of 0 makes a missing extra fail here.
        assertEquals(4, details.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(booking.id, details.getStringExtra("BUNDLE_TAXI_BOOKING_ID"));
        assertEquals("stockholm-taxi", details.getStringExtra("BUNDLE_TAXI_COMPANY_ID"));

        Intent afterLogin = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("REDIRECT_TO_USER_PROFILE", true);
        // A separate activity instance, built from its own intent.
        DashboardActivity profile = Robolectric.buildActivity(DashboardActivity.class, afterLogin).setup().get();
        assertTrue(shown(profile) instanceof ProfileFragment);
        assertEquals(R.id.nav_profile, ((NavigationView) profile.findViewById(R.id.nav_view)).getCheckedItem().getItemId());

        // A push opened after the session ended signs out to the login screen.
        BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication()).resetEeZeePayService();
        // After the reset the same push intent signs out instead of showing the booking.
        DashboardActivity signedOut = Robolectric.buildActivity(DashboardActivity.class, push).setup().get();
        // The new activity's first start must be the login screen rather than the map screen.
        assertEquals(LoginActivity.class.getName(), started(signedOut).getComponent().getClassName());
    }
}
