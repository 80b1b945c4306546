/*
 * Drives a whole fixed-price booking through the real screens against the test backend: dashboard,
 * trips list, pickup and destination map steps, confirmation, and the bookings shown after
 * closing. The geocoder and job-scheduler shadows answer the address lookup at once from the
 * seeded places, so the map steps fill their address fields within the test. Each screen change is
 * followed by hand. next creates the activity the previous one started, and returnResult delivers
 * a finished child's result to its parent, which is what lets the dashboard react to the booking.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import static com.lordevia.eztaxi.DashboardRun.loggedIn;
import static com.lordevia.eztaxi.DashboardRun.selectCompany;
import static com.lordevia.eztaxi.DashboardRun.shown;
import static com.lordevia.eztaxi.ui.fixedpricetrips.TripsScreen.*;
import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.next;
import static com.lordevia.testing.Screens.ok;
import static com.lordevia.testing.Screens.returnResult;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.fragments.maps.BookingConfirmationFragment;
import com.lordevia.eztaxi.fragments.maps.BookingDetailsFragment;
import com.lordevia.eztaxi.fragments.maps.FixedPriceTripFromAddressFragment;
import com.lordevia.eztaxi.fragments.maps.FixedPriceTripToAddressFragment;
import com.lordevia.eztaxi.fragments.menu.BookingsFragment;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;
import com.lordevia.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 8, job 3: a picked trip is booked from its pickup to its destination (each limited to the
 * trip's region) at the trip's price; closing the booking closes the trips screen and the
 * dashboard shows the bookings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class FixedPriceTripBookingTest {

    @Test
    public void pickedTripIsBookedWithinItsRegions() throws Exception {
        loggedIn();
        selectCompany("stockholm-taxi");
        DashboardActivity dashboard = (DashboardActivity) Screens.appStart();
        FixedPriceTripsActivity screen = open(dashboard);
        // Waits until both trips are bound before clicking, since child 0 exists only once the
        // list has laid out rows.
        waitForRows(screen, 2);
        click(((RecyclerView) screen.findViewById(R.id.myRecyclerView)).getChildAt(0));
        MapActivity map = (MapActivity) next(screen);

        FixedPriceTripFromAddressFragment pickup = shown(map);
        waitFor("the trip's pickup", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        // A long press outside the trip's pickup region: the step answers with the region message
        // and keeps the trip's own address, which the next assertion checks.
        pickup.onMapLongClick(new LatLng(59.36, 18.058));
        waitFor("the region message", () -> showsText(map, map.getString(R.string.error_msg_allowed_only_in_region)));
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddress));
        click(map, R.id.btnNext);

        assertTrue(shown(map) instanceof FixedPriceTripToAddressFragment);
        waitFor("the trip's destination", () -> text(map, R.id.twAddress).equals("Terminalvägen 5, 190 45 Stockholm-Arlanda"));
        click(map, R.id.btnNext);

        assertTrue(shown(map) instanceof BookingConfirmationFragment);
        // The currency field fills when the price arrives, so waiting on it first makes the amount
        // read next reliable; the amount appears as a plain double string.
        waitFor("the trip's price", () -> text(map, R.id.twPriceCurrency).equals("SEK"));
        assertEquals("595.0", text(map, R.id.twPriceAmount));
        click(map, R.id.btnConfirm);
        ok(); // the route runs on a toll road: the app asks before booking
        waitFor("the booking details", () -> shown(map) instanceof BookingDetailsFragment);
        // Reads page 1 (size 15) of bookings back from the backend and takes the first record as
        // the new booking, to check that the stored payment equals the displayed price.
        TaxiBooking booked = TphServices.getsInstance().getTaxiBookings(1, 15).execute().body().records.get(0);
        assertEquals(595.0, booked.bookingPaymentAmount, 0.001);

        // Back from the booking details finishes the map. The trips screen finishes only once it
        // gets the map's result, and the dashboard switches to the bookings only once it gets the
        // trips screen's result, so both returnResult calls are needed, in this order.
        map.onBackPressed();
        waitFor("the map to close", map::isFinishing);
        returnResult(screen, map);
        waitFor("the trips to close", screen::isFinishing);
        returnResult(dashboard, screen);
        assertTrue(shown(dashboard) instanceof BookingsFragment);
    }
}
