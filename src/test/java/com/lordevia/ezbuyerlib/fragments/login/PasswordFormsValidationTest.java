package com.lordevia.ezbuyerlib.fragments.login;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.Switch;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * What the forgot and reset password forms refuse (in their order), a code the backend does not
 * know, and Back walking the steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordFormsValidationTest {
    private BackendServer server;
    private Activity login;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void formsRefuseMissingOrWrongValues() {
        login = Screens.launch(LoginActivity.class);
        click(login, R.id.imForgotPassword);
        type(login, R.id.etEmail, "demo@example");
        assertRefused(R.id.btnReset, string(R.string.please_enetr_valid_email));
        type(login, R.id.etEmail, "demo@example.com");
        ((Switch) login.findViewById(R.id.switchEmail)).setChecked(false);
        assertRefused(R.id.btnReset, string(R.string.at_least_one_option_shopuld_be_selected));
        assertNull(server.lastCode("+46701234567"));
        ((Switch) login.findViewById(R.id.switchSms)).setChecked(true);
        click(login, R.id.btnReset);
        assertNotNull(server.lastCode("+46701234567"));

        assertRefused(R.id.btnReset, string(R.string.empty_confirmation_code));
        type(login, R.id.etSecretCode, "000000");
        assertRefused(R.id.btnReset, string(R.string.enter_password));
        type(login, R.id.enterNewPassword, "Fresh123");
        assertRefused(R.id.btnReset, string(R.string.enter_password_confirmation));
        type(login, R.id.etConfirmPassword, "Fresh124");
        assertRefused(R.id.btnReset, string(R.string.password_dont_match));
        type(login, R.id.etConfirmPassword, "Fresh123");
        assertRefused(R.id.btnReset, "Invalid token.");

        login.onBackPressed();
        Screens.settle();
        assertNotNull(login.findViewById(R.id.switchSms));
        login.onBackPressed();
        Screens.settle();
        assertNotNull(login.findViewById(R.id.btnLogin));
    }

    private void assertRefused(int button, String message) {
        click(login, button);
        assertEquals(message, Screens.message().trim());
        Screens.ok();
    }
}
