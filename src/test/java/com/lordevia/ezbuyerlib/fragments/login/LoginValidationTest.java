package com.lordevia.ezbuyerlib.fragments.login;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import backend.BackendServer;

/**
 * The login screen's refusals: empty fields (nothing sent), a wrong password (the backend's
 * message) and an unreachable backend; each leaves no session and the button usable again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginValidationTest {
    private BackendServer server;
    private Activity login;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void refusedLoginsLeaveNoSession() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            TestBackend.useEnvironment("http://127.0.0.1:" + closed.getLocalPort());
        }
        login = Screens.launch(LoginActivity.class);
        assertRefused(string(R.string.empty_username), "", "Demo1234");
        assertRefused(string(R.string.empty_password), "demo@example.com", "");
        assertRefused(string(R.string.network_error), "demo@example.com", "Demo1234");

        TestBackend.useEnvironment(server.getUrl());
        BuyerDataHolder.getInstance(login).resetEeZeePayService();
        assertRefused("The user name or password is incorrect.", "demo@example.com", "wrong1");
    }

    private void assertRefused(String message, String user, String password) {
        type(login, R.id.etEmail, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        assertEquals(message, Screens.message());
        assertFalse(BuyerDataHolder.getInstance(login).validate());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        Screens.ok();
    }
}
