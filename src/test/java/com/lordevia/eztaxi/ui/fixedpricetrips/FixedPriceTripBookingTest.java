package com.lordevia.eztaxi.ui.fixedpricetrips;

import static com.lordevia.eztaxi.ui.fixedpricetrips.TripsScreen.*;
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
        loggedInWithCompany("stockholm-taxi");
        DashboardActivity dashboard = dashboard();
        FixedPriceTripsActivity screen = open(dashboard);
        waitForRows(screen, 2);
        ((RecyclerView) screen.findViewById(R.id.myRecyclerView)).getChildAt(0).performClick();
        MapActivity map = next(MapActivity.class);

        FixedPriceTripFromAddressFragment pickup = shown(map);
        waitUntil("the trip's pickup", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        pickup.onMapLongClick(new LatLng(59.36, 18.058));
        waitUntil("the region message", () -> showsText(map, map.getString(R.string.error_msg_allowed_only_in_region)));
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddress));
        tap(map, R.id.btnNext);

        assertTrue(shown(map) instanceof FixedPriceTripToAddressFragment);
        waitUntil("the trip's destination", () -> text(map, R.id.twAddress).equals("Terminalvägen 5, 190 45 Stockholm-Arlanda"));
        tap(map, R.id.btnNext);

        assertTrue(shown(map) instanceof BookingConfirmationFragment);
        waitUntil("the trip's price", () -> text(map, R.id.twPriceCurrency).equals("SEK"));
        assertEquals("595.0", text(map, R.id.twPriceAmount));
        tap(map, R.id.btnConfirm);
        answerDialog(); // the route runs on a toll road: the app asks before booking
        waitUntil("the booking details", () -> shown(map) instanceof BookingDetailsFragment);
        TaxiBooking booked = TphServices.getsInstance().getTaxiBookings(1, 15).execute().body().records.get(0);
        assertEquals(595.0, booked.bookingPaymentAmount, 0.001);

        map.onBackPressed();
        returnResult(screen, map);
        returnResult(dashboard, screen);
        assertTrue(shown(dashboard) instanceof BookingsFragment);
    }
}
