package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.eztaxi.MapFlow.*;
import static org.junit.Assert.assertTrue;

import com.lordevia.ezbuyerlib.d3secure.D3SDialog;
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
 * A card payment that does not happen (J52): a wrong password is refused with the server's
 * message, and a 3-D Secure dialog cancelled makes no booking; the booking can be tried again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class, AcsWebView.class})
public class CardPaymentRefusedTest {

    @Test
    public void wrongPasswordAndCancelled3DSecure() {
        loggedIn();
        addCard("4000000000000002", "Secure card");
        addPlace(place("Home", 59.3347, 18.0630, 0));
        selectCompany("stockholm-taxi");
        locatedAt(59.3301, 18.0581);
        DashboardActivity dashboard = dashboard(null);
        MapActivity map = getHome(dashboard);
        waitUntil("the price", () -> text(map, R.id.twPriceCurrency).equals("SEK"));

        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        answerDialog("Wrong123");
        waitUntil("the refusal", () -> dialogText().contains("The user name or password is incorrect."));
        answerDialog(null);
        assertTrue(map.findViewById(R.id.btnConfirm).isEnabled());

        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        answerDialog("Demo1234");
        waitUntil("the 3-D Secure pages", () -> map.getSupportFragmentManager().findFragmentByTag(D3SDialog.TAG) != null);
        ((D3SDialog) map.getSupportFragmentManager().findFragmentByTag(D3SDialog.TAG)).getDialog().cancel();
        idle();

        assertTrue(shown(map) instanceof BookingConfirmationFragment);
        assertTrue(map.findViewById(R.id.btnConfirm).isEnabled());
        assertTrue(bookings().isEmpty());
    }
}
