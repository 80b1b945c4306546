/*
 * Logs in an account whose e-mail and phone are unconfirmed and checks that the next screen is
 * RegistrationActivity, showing the account's address and number. Selecting the home item there
 * closes the screen. Once its result reaches login, the holder no longer validates and login
 * starts a new LoginActivity.
 */
package com.lordevia.ezbuyerlib.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.activities.RegistrationActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * An account whose e-mail and phone are not confirmed goes to the confirmation screen after login;
 * leaving it signs the user out, back to a fresh login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnconfirmedAfterLoginTest {

    @Before
    public void setUp() {
        Screens.backendWith(Screens.UNCONFIRMED);
    }

    @Test
    public void unconfirmedAccountIsSentToConfirmation() {
        Activity login = Screens.logIn("unconfirmed@example.com", "Confirm1");
        Activity confirmation = Screens.next(login);
        assertEquals(RegistrationActivity.class, confirmation.getClass());
        assertEquals("unconfirmed@example.com", Screens.text(confirmation, R.id.email));
        assertEquals("+46704444444", Screens.text(confirmation, R.id.phoneNumber));

        // The platform home id is what the toolbar's up arrow reports, so selecting it takes the
        // same path as pressing that arrow.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        confirmation.onOptionsItemSelected(up);
        Screens.returnResult(login, confirmation);
        assertFalse(BuyerDataHolder.getInstance(login).validate());
        // getNextStartedActivity returns the most recent intent login started, which here must be
        // the fresh login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
