/*
 * Drives one booking end to end under Robolectric. The dashboard's map button opens the map
 * activity, and its shown fragment moves from pickup to destination to confirmation to details as
 * Next and Confirm are tapped. The shared helpers set up the signed-in user, the company and the
 * device position before the dashboard is built, so those calls must come first. Each asynchronous
 * step (geocoding, search, price, route, booking) is awaited with waitFor rather than asserted at
 * once. The final checks compare the screen against the bookings read back through bookings().
 */
package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static com.lordevia.testing.Screens.next;
import static com.lordevia.testing.Screens.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Booking a taxi from the dashboard (J14, J47, J48 with J53, J50, J51, J44): the pickup is where
 * the device is, the destination is searched, the confirmation shows the route and the price, the
 * booking is paid in cash and its details open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class BookingFlowTest {

    @Test
    public void bookTaxiPaidInCash() {
        loggedIn();
        selectCompany("stockholm-taxi");
        // The position must be set before dashboard() builds the activity, since the pickup
        // address awaited below comes from it.
        locatedAt(59.3301, 18.0581);
        DashboardActivity dashboard = dashboard();
        tap(dashboard, R.id.image_select_on_map_view);
        // next returns the activity the dashboard started; the cast fails if the map button opened
        // any other screen.
        MapActivity map = (MapActivity) next(dashboard);

        // Pickup: the device's position, reverse geocoded.
        assertTrue(shown(map) instanceof FromAddressFragment);
        waitFor("the pickup address", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        tap(map, R.id.btnNext);

        // Destination: searched by address (the search opens on the device's, suggested first).
        assertTrue(shown(map) instanceof ToAddressFragment);
        // The destination step opens on the device's own address, so this waits for the same text
        // as the pickup before the search is opened.
        waitFor("the device's address", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        tap(map, R.id.twAddressPanel);
        HelperActivity search = (HelperActivity) next(map);
        assertEquals(string(R.string.to_location), search.getSupportActionBar().getTitle().toString());
        RecyclerView results = search.findViewById(R.id.list_place_search);
        // Before anything is typed the list holds a single suggestion, the device's address;
        // waiting for it keeps the typed query from racing that first load.
        waitFor("the device's address suggested", () -> results.getAdapter().getItemCount() == 1);
        ((EditText) search.findViewById(R.id.etAddress)).setText("Drottninggatan 5");
        // Both the adapter count and the laid-out child count are checked, because the row clicked
        // next must exist as a view and not only as an adapter item.
        waitFor("the suggestions", () -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1
                && text(search, R.id.twPrimaryAddress).startsWith("Drottninggatan"));
        results.getChildAt(0).findViewById(R.id.predictedRow).performClick();
        // returnResult hands the search activity's result back to the map activity, as the
        // framework would when the search finishes.
        returnResult(map, search);
        waitFor("the destination address", () -> text(map, R.id.twAddress).equals("Drottninggatan 53, 111 21 Stockholm"));
        tap(map, R.id.btnNext);

        // Confirmation: both addresses, the route on the map, the tariff's price.
        BookingConfirmationFragment confirmation = shown(map);
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddressFrom));
        assertEquals("Drottninggatan 53, 111 21 Stockholm", text(map, R.id.twAddressTo));
        waitFor("the price", () -> text(map, R.id.twPriceCurrency).equals("SEK"));
        // The amount is compared as the shown text, so a price of 99 must render as "99.0".
        assertEquals("99.0", text(map, R.id.twPriceAmount));
        // The route on the confirmation's map must be drawn as exactly one polyline.
        waitFor("the route", () -> confirmation.mMap.getPolylines().size() == 1);

        tapOnce(map, R.id.btnConfirm);
        assertTrue(dialogText().contains(string(R.string.submit_booking)));
        // The submit dialog is answered with no text, which confirms the booking.
        answerDialog(null);

        // The booking is made, paid to the driver, and its details show.
        waitFor("the booking details", () -> shown(map) instanceof BookingDetailsFragment && text(map, R.id.twReference).startsWith("TX"));
        assertEquals(string(R.string.booked), text(map, R.id.twStatus));
        List<TaxiBooking> bookings = bookings();
        assertEquals(1, bookings.size());
        assertEquals(text(map, R.id.twReference), bookings.get(0).bookingReference);
        assertEquals(99.0, bookings.get(0).bookingPaymentAmount, 0.001);
        // A cash booking is stored as not yet paid, while the card payment test expects the
        // opposite.
        assertFalse(bookings.get(0).bookingPaymentReceived);
        // The route time fills in after the details show, so it is awaited rather than asserted.
        waitFor("the route time", () -> !text(map, R.id.twEte).equals(string(R.string.no_info)));
    }
}
