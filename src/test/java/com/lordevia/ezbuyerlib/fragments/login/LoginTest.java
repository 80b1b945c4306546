/*
 * Logs the seeded demo account in and checks what login leaves behind: the main screen started
 * without the profile redirect, a holder that validates and holds the buyer's first name, and the
 * login name saved in the default shared preferences under LoginFragment.PREF_LOGIN.
 */
package com.lordevia.ezbuyerlib.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in with e-mail and password: token, buyer info, client info, then the main screen is asked for. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void demoAccountLogsIn() {
        Activity login = Screens.logIn("demo@example.com", "Demo1234");

        // No redirect extra means the account needed no extra step, such as adding a buyer.
        assertFalse(Screens.awaitDashboard().hasExtra("REDIRECT_TO_USER_PROFILE"));
        BuyerDataHolder holder = BuyerDataHolder.getInstance(login);
        assertTrue(holder.validate());
        assertEquals("Dana", holder.mBuyerInfo.buyer.FirstName);
        assertEquals("demo@example.com", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(LoginFragment.PREF_LOGIN, null));
    }
}
