/*
 * Opens the phone form from the profile, builds it through a full setup plus a recreate, and
 * checks it still shows the phone form instead of finishing. A country is then picked in the
 * spinner, whose selected row shows the dialling prefix, and a number typed. Submitting finishes
 * the form with code 102, which the dashboard turns into a start of LoginActivity. The backend
 * then reports the prefixed number as unconfirmed, and the session holder no longer validates.
 */
package com.lordevia.ezbuyerlib.fragments.settings;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the profile (its screen recreated on the way): a new phone number (the country's prefix and
 * the typed number) is sent to the backend, which wants it confirmed again; the session ends, back
 * to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void newPhoneNeedsConfirmingAndEndsTheSession() throws Exception {
        Screens.signIn("demo@example.com", "Demo1234");
        DashboardActivity dashboard = Screens.profile();
        // The dashboard's click only queues the start; its intent is taken below and the activity
        // built by hand so it can be recreated.
        click(dashboard, R.id.panelPhone);
        // The screen is recreated (as on a rotation): it stays the phone's.
        Activity screen = Robolectric.buildActivity(ProfileActivity.class, Screens.nextIntent(dashboard)).setup().recreate().get();
        // Lets the screen's asynchronous loading finish after the recreate before its state is
        // checked.
        Screens.settle();
        // Recreation must not close the screen, and the hidden e-mail panel shows it kept the
        // phone form.
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.panelEmail).getVisibility());

        Spinner countries = screen.findViewById(R.id.spinnerCountries);
        // The first country's prefix is selected by default; position 1 holds the second one.
        assertEquals("+47", ((TextView) countries.getSelectedView()).getText().toString());
        countries.setSelection(1);
        // Settling lets the selection and its listener run before the selected row is read again.
        Screens.settle();
        assertEquals("+46", ((TextView) countries.getSelectedView()).getText().toString());
        type(screen, R.id.etPhoneNumber, "709999999");
        click(screen, R.id.btnSubmit);

        assertTrue(screen.isFinishing());
        assertEquals(102, shadowOf(screen).getResultCode());
        Screens.returnResult(dashboard, screen);
        assertEquals(LoginActivity.class.getName(), Screens.nextIntent(dashboard).getComponent().getClassName());
        // The session holder no longer validates, so the sign-out cleared the stored session.
        assertFalse(BuyerDataHolder.getInstance(dashboard).validate());
        // Signing in with the unchanged e-mail and password still works, since only the phone
        // changed.
        Token token = TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute().body();
        // The backend stores the chosen prefix joined directly to the typed digits, with no space
        // or separator between them.
        assertEquals("+46709999999", token.phoneNumber);
        // The changed number is reported as not confirmed, so it has to be confirmed again.
        assertFalse(token.phoneNumberConfrmed);
    }
}
