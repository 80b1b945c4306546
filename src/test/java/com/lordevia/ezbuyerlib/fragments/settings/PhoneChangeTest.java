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

import com.lordevia.appslib.dataholders.TPHCountryCodesManager;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezcorelib.eezee.model.Token;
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

/**
 * A new phone number (the country's prefix and the typed number) is sent to the backend, which
 * wants it confirmed again; the screen ends the session (result 102, the host logs out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneChangeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void newPhoneNeedsConfirmingAndEndsTheSession() throws Exception {
        Screens.signIn("demo@example.com", "Demo1234");
        // The profile screen loads the countries before it offers this change.
        TPHCountryCodesManager.getInstance(RuntimeEnvironment.getApplication())
                .setCountries(TphServices.getsInstance().getCountries().execute().body());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.showChangePhoneView(host);
        Activity screen = Screens.next(host);
        assertEquals(View.GONE, screen.findViewById(R.id.panelEmail).getVisibility());

        Spinner countries = screen.findViewById(R.id.spinnerCountries);
        assertEquals("+47", ((TextView) countries.getSelectedView()).getText().toString());
        countries.setSelection(1);
        Screens.settle();
        assertEquals("+46", ((TextView) countries.getSelectedView()).getText().toString());
        type(screen, R.id.etPhoneNumber, "709999999");
        click(screen, R.id.btnSubmit);

        assertTrue(screen.isFinishing());
        assertEquals(102, shadowOf(screen).getResultCode());
        Token token = TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute().body();
        assertEquals("+46709999999", token.phoneNumber);
        assertFalse(token.phoneNumberConfrmed);
    }
}
