/*
 * Picks the drawer's logout entry on a dashboard opened from the app's start and waits for the
 * sign-out to reach the login screen. The logout completes asynchronously, so the test polls for a
 * started activity and keeps it in a one-element array written from the lambda.
 */
package com.lordevia.eztaxi.activities;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.eztaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log out from the drawer (J3): the device is unregistered on the backend, the session ends and
 * the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardLogoutTest {

    @Test
    public void logOut() {
        loggedIn();
        selectCompany("stockholm-taxi");
        DashboardActivity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent[] login = new Intent[1];
        // started removes the intent it returns, so it is captured in the same call that tests it.
        waitFor("the login screen", () -> (login[0] = started(dashboard)) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // The holder no longer validates once logged out.
        assertFalse(BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication()).validate());
    }
}
