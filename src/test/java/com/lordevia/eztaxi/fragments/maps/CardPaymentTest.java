/*
 * Makes three attempts to confirm the same prepared booking from one map activity: with a wrong
 * password, with the 3-D Secure dialog cancelled, and with the payment completed. The stored card
 * and the saved Home place are set up before the dashboard, so getHome can open the map straight
 * on the confirmation with both addresses and a price. Each attempt passes through the same
 * dialogs in the same order, answered by answerDialog. The 3-D Secure dialog is found through the
 * fragment manager by its tag, and the AcsWebView shadow drives its web view. Only the last
 * attempt may leave a booking.
 */
package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lordevia.ezbuyerlib.d3secure.D3SDialog;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.AcsWebView;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;
import com.lordevia.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A booking paid by a stored card that asks for 3-D Secure (J12, J50, J52): a wrong password is
 * refused with the server's message, a 3-D Secure dialog cancelled makes no booking; then the
 * password confirmed, the payment requested, the issuer's pages passed, the booking made as paid;
 * back on its details closes them (result 101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class, AcsWebView.class})
public class CardPaymentTest {

    @Test
    public void payByCardWith3DSecure() throws Exception {
        loggedIn();
        Screens.storeCard(BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication()), "Secure card", "4000000000000002");
        // The Home place gives getHome a destination, so the destination search is not needed
        // before the confirmation.
        addPlace(place("Home", 59.3347, 18.0630, 0));
        selectCompany("stockholm-taxi");
        locatedAt(59.3301, 18.0581);
        DashboardActivity dashboard = dashboard();
        MapActivity map = getHome(dashboard);
        waitFor("the addresses and the price", () -> text(map, R.id.twAddressFrom).equals("Centralplan 15, 111 20 Stockholm")
                && text(map, R.id.twAddressTo).equals("Drottninggatan 53, 111 21 Stockholm") && text(map, R.id.twPriceCurrency).equals("SEK"));

        tapOnce(map, R.id.btnConfirm);
        // The first dialog is answered with no text and the second with the password; a wrong
        // password must bring back the server's message.
        answerDialog(null);
        answerDialog("Wrong123");
        waitFor("the refusal", () -> dialogText().contains("The user name or password is incorrect."));
        answerDialog(null);
        // After the refusal Confirm must be enabled again, or the next attempt could not start.
        assertTrue(map.findViewById(R.id.btnConfirm).isEnabled());

        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        answerDialog("Demo1234");
        waitFor("the 3-D Secure pages", () -> secure(map) != null);
        // Cancelling through getDialog closes the dialog as a user would, and idle lets the
        // cancellation reach the confirmation screen.
        secure(map).getDialog().cancel();
        idle();
        assertTrue(shown(map) instanceof BookingConfirmationFragment);
        assertTrue(map.findViewById(R.id.btnConfirm).isEnabled());
        // A cancelled 3-D Secure check must leave no booking behind.
        assertTrue(bookings().isEmpty());

        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        // On this attempt the dialog after the first answer asks to continue the payment, and this
        // is checked before the password is given.
        assertTrue(dialogText().contains(string(R.string.continue_payment)));
        answerDialog("Demo1234");
        waitFor("the 3-D Secure pages", () -> secure(map) != null);
        // browse walks the pages inside the dialog's web view; the booking details are awaited
        // only after that.
        AcsWebView.browse(secure(map).getDialog().findViewById(R.id.d3sView), "D3SJS");

        waitFor("the booking details", () -> shown(map) instanceof BookingDetailsFragment && text(map, R.id.twReference).startsWith("TX"));
        TaxiBooking booking = bookings().get(0);
        assertTrue(booking.bookingPaymentReceived);
        assertNotNull(booking.transactionId);
        // A card payment records a transaction id and marks the booking paid, for the same amount
        // as the cash booking.
        assertEquals(99.0, booking.bookingPaymentAmount, 0.001);

        // Back on the details closes them with their result, though the screen opened on the
        // confirmation.
        map.onBackPressed();
        // Back on the details finishes the activity with result code 101, even though getHome
        // opened it on the confirmation.
        assertTrue(map.isFinishing());
        assertEquals(101, shadowOf(map).getResultCode());
    }

    // Returns null until the 3-D Secure dialog has been added, so callers poll it with waitFor.
    private static D3SDialog secure(MapActivity map) {
        return (D3SDialog) map.getSupportFragmentManager().findFragmentByTag(D3SDialog.TAG);
    }
}
