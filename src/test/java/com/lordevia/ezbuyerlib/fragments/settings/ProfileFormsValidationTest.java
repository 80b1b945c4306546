package com.lordevia.ezbuyerlib.fragments.settings;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the name, e-mail and phone forms refuse to send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileFormsValidationTest {
    private Activity host;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void formsRefuseMissingOrWrongValues() {
        Screens.signIn("demo@example.com", "Demo1234");
        host = Robolectric.buildActivity(Activity.class).setup().get();

        ProfileActivity.showChangeNameView(host, 2);
        Activity name = Screens.next(host);
        type(name, R.id.etName, "");
        assertRefused(name, R.string.empty_name);
        type(name, R.id.etName, "Dana");
        type(name, R.id.etSurname, "");
        assertRefused(name, R.string.empty_surname);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(name, R.id.etSurname, "Doe");
        assertRefused(name, R.string.no_network);
        shadowOf(connectivity).setActiveNetworkInfo(online);

        ProfileActivity.showChangeEmailView(host);
        Activity email = Screens.next(host);
        type(email, R.id.etEmail, "");
        assertRefused(email, R.string.empty_email);
        type(email, R.id.etEmail, "dana@example");
        assertRefused(email, R.string.invalid_email);

        ProfileActivity.showChangePhoneView(host);
        Activity phone = Screens.next(host);
        assertRefused(phone, R.string.empty_phone);
    }

    private void assertRefused(Activity screen, int message) {
        click(screen, R.id.btnSubmit);
        assertEquals(string(message), Screens.message());
        assertFalse(screen.isFinishing());
        Screens.ok();
    }
}
