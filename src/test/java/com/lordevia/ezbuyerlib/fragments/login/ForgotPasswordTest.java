package com.lordevia.ezbuyerlib.fragments.login;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Switch;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.testing.MainScreen;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Forgot password: a code is sent to the account's e-mail; with it the password is reset, and the
 * new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForgotPasswordTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void passwordIsResetWithTheMailedCode() {
        MainScreen mainScreen = MainScreen.watch();
        Activity login = Screens.launch(LoginActivity.class);
        click(login, R.id.imForgotPassword);
        type(login, R.id.etEmail, "demo@example.com");
        ((Switch) login.findViewById(R.id.switchEmail)).setChecked(true);
        click(login, R.id.btnReset);

        String code = server.lastCode("demo@example.com");
        assertNotNull(code);
        type(login, R.id.etSecretCode, code);
        type(login, R.id.enterNewPassword, "Fresh123");
        type(login, R.id.etConfirmPassword, "Fresh123");
        click(login, R.id.btnReset);

        type(login, R.id.etEmail, "demo@example.com");
        type(login, R.id.etPassword, "Fresh123");
        click(login, R.id.btnLogin);
        mainScreen.await();
    }
}
