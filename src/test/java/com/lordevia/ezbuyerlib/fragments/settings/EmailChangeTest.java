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
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * A new e-mail address is sent to the backend, which mails it a confirmation link; the login
 * screen will offer the new address, and the session ends (result 102).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmailChangeTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void newEmailGetsALinkAndEndsTheSession() throws Exception {
        Screens.signIn("demo@example.com", "Demo1234");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.showChangeEmailView(host);
        Activity screen = Screens.next(host);
        assertEquals(View.GONE, screen.findViewById(R.id.panelPhone).getVisibility());

        type(screen, R.id.etEmail, "dana@example.org");
        click(screen, R.id.btnSubmit);

        assertTrue(screen.isFinishing());
        assertEquals(102, shadowOf(screen).getResultCode());
        assertEquals("dana@example.org", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("PREF_LOGIN", null));
        assertTrue(server.tph().lastMessage("dana@example.org").contains("/Account/ConfirmEmail?email=dana@example.org"));
        assertEquals("dana@example.org", TphServices.getsInstance().loginWithPassword("dana@example.org", "Demo1234").execute().body().email);
    }
}
