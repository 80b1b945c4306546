package com.lordevia.ezbuyerlib.fragments.login;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.testing.MainScreen;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Log in with e-mail and password: token, buyer info, client info, then the main screen is asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void demoAccountLogsIn() {
        MainScreen mainScreen = MainScreen.watch();
        Activity login = Screens.launch(LoginActivity.class);
        type(login, R.id.etEmail, "demo@example.com");
        type(login, R.id.etPassword, "Demo1234");
        click(login, R.id.btnLogin);

        assertNull(mainScreen.await());
        BuyerDataHolder holder = BuyerDataHolder.getInstance(login);
        assertTrue(holder.validate());
        assertEquals("Dana", holder.mBuyerInfo.buyer.FirstName);
        assertEquals("demo@example.com", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(LoginFragment.PREF_LOGIN, null));
    }
}
