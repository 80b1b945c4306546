/*
 * Signs in as the seeded user, opens the e-mail form from the profile panel, submits a new address
 * and hands the form's result back to the dashboard. The checks then cover several places at once:
 * the form's finish state and result code, the dashboard's next started activity, the default
 * shared preferences, and the backend, read both through the server handle kept from setUp and
 * through the app's own client.
 */
package com.lordevia.ezbuyerlib.fragments.settings;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * From the profile: a new e-mail address is sent to the backend, which mails it a confirmation
 * link; the session ends, back to a login screen that will offer the new address.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailChangeTest {
    /**
     * Set again before each test by setUp, so the test can read the messages the backend recorded.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void newEmailGetsALinkAndEndsTheSession() throws Exception {
        Screens.signIn("demo@example.com", "Demo1234");
        DashboardActivity dashboard = Screens.profile();
        click(dashboard, R.id.panelEmail);
        Activity screen = Screens.next(dashboard);
        // The opened screen hides the phone panel, which shows it was started for the e-mail
        // change only.
        assertEquals(View.GONE, screen.findViewById(R.id.panelPhone).getVisibility());

        type(screen, R.id.etEmail, "dana@example.org");
        click(screen, R.id.btnSubmit);

        assertTrue(screen.isFinishing());
        // The form finishes with result code 102 rather than RESULT_OK, unlike the name form; the
        // dashboard answers that code by starting LoginActivity, as checked below.
        assertEquals(102, shadowOf(screen).getResultCode());
        // The dashboard reacts only to a delivered result, and delivering it here is what makes it
        // start the login screen.
        Screens.returnResult(dashboard, screen);
        assertEquals(LoginActivity.class.getName(), Screens.nextIntent(dashboard).getComponent().getClassName());
        // The new address is already saved under PREF_LOGIN in the default preferences by the time
        // the session ends.
        assertEquals("dana@example.org", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("PREF_LOGIN", null));
        // The backend records mail per recipient, and the link in the one sent to the new address
        // must carry that address as its email parameter.
        assertTrue(server.tph().lastMessage("dana@example.org").contains("/Account/ConfirmEmail?email=dana@example.org"));
        // Signing in again with the new address and the unchanged password succeeds and returns
        // that address, so the change reached the account itself.
        assertEquals("dana@example.org", TphServices.getsInstance().loginWithPassword("dana@example.org", "Demo1234").execute().body().email);
    }
}
