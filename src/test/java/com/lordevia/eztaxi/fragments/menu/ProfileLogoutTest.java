/*
 * Checks logout from the profile against the backend's device registry and the local session.
 * RunJobsNow is installed as a shadow. The device count is read right after the profile opens and
 * again right after the logout click, with no waiting in between.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.testing.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.RunJobsNow;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Log out from the profile: the device the dashboard registered for pushes is unregistered, the
 * session ends and the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunJobsNow.class)
public class ProfileLogoutTest {
    /**
     * Kept from setUp so the test can ask the backend which devices are registered.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void logoutUnregistersTheDevice() {
        Screens.signIn("demo@example.com", "Demo1234");
        DashboardActivity dashboard = Screens.profile();
        // Opening the dashboard registers exactly one device, which is the baseline the logout
        // must clear.
        assertEquals(1, server.tph().devices("demo@example.com").size());

        click(dashboard, R.id.btnLogout);
        // This is checked immediately after the click, so unregistering must be complete by the
        // time click returns.
        assertTrue(server.tph().devices("demo@example.com").isEmpty());
        // validate returning false means no session is held locally any more.
        assertFalse(BuyerDataHolder.getInstance(dashboard).validate());
        assertEquals(LoginActivity.class.getName(), Screens.nextIntent(dashboard).getComponent().getClassName());
    }
}
