package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.eztaxi.MapFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordevia.ezbuyerlib.d3secure.D3SDialog;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.AcsWebView;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A booking paid by a stored card that asks for 3-D Secure (J12, J50, J52): the password
 * confirmed, the payment requested, the issuer's pages passed, the booking made as paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class, AcsWebView.class})
public class CardPaymentTest {

    @Test
    public void payByCardWith3DSecure() throws Exception {
        loggedIn();
        addCard("4000000000000002", "Secure card");
        addPlace(place("Home", 59.3347, 18.0630, 0));
        selectCompany("stockholm-taxi");
        locatedAt(59.3301, 18.0581);
        DashboardActivity dashboard = dashboard(null);
        MapActivity map = getHome(dashboard);

        waitUntil("the addresses and the price", () -> text(map, R.id.twAddressFrom).equals("Centralplan 15, 111 20 Stockholm")
                && text(map, R.id.twAddressTo).equals("Drottninggatan 53, 111 21 Stockholm") && text(map, R.id.twPriceCurrency).equals("SEK"));
        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        assertTrue(dialogText().contains(text(R.string.continue_payment)));
        answerDialog("Demo1234");

        waitUntil("the 3-D Secure pages", () -> map.getSupportFragmentManager().findFragmentByTag(D3SDialog.TAG) != null);
        D3SDialog secure = (D3SDialog) map.getSupportFragmentManager().findFragmentByTag(D3SDialog.TAG);
        AcsWebView.browse(secure.getDialog().findViewById(R.id.d3sView), "D3SJS");

        waitUntil("the booking details", () -> shown(map) instanceof BookingDetailsFragment && text(map, R.id.twReference).startsWith("TX"));
        TaxiBooking booking = bookings().get(0);
        assertTrue(booking.bookingPaymentReceived);
        assertNotNull(booking.transactionId);
        assertEquals(99.0, booking.bookingPaymentAmount, 0.001);
    }
}
