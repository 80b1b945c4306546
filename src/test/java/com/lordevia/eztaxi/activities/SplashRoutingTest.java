/*
 * Drives the splash with a link intent against a backend seeded with an unconfirmed account. After
 * a login as that account, the splash routes to LoginActivity with FLAG_ACTIVITY_CLEAR_TASK set,
 * and the buyer holder no longer validates. After a login as the confirmed demo account, the same
 * controller delivers the link again through newIntent, and the next started intent targets
 * DashboardActivity. Routing therefore runs on a delivered intent too, not only when the activity
 * is created.
 */
package com.lordevia.eztaxi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The splash's routing through its deep-link manager (the app's is DeeplinkManager.DEFAULT: every
 * intent, a link too, takes the standard route): a stored session whose account is not confirmed
 * is signed out to a fresh login screen; an intent delivered to the running splash is routed again.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Before
    public void setUp() {
        // Seeds the backend before each test, so that the unconfirmed account exists for the first
        // login.
        Screens.backendWith(Screens.UNCONFIRMED);
    }

    @Test
    public void unconfirmedSessionIsSignedOutAndNewIntentsRouteAgain() throws Exception {
        BuyerDataHolder holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        // The response is not checked; what matters is the session this call leaves behind for the
        // splash to find.
        TphServices.getsInstance().loginWithPassword("unconfirmed@example.com", "Confirm1").execute();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://live.payments.example/taxi/booking/1"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent login = Screens.nextIntent(splash.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The clear-task flag makes the login screen replace the whole task rather than stack on
        // top of the splash.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A false validate() shows that the stored session was dropped, not merely bypassed.
        assertFalse(holder.validate());

        TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute();
        // The same controller and activity are reused, so only the new-intent path runs here.
        splash.newIntent(link);
        assertEquals(DashboardActivity.class.getName(), Screens.nextIntent(splash.get()).getComponent().getClassName());
    }
}
