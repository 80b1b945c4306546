/*
 * Robolectric test of push token registration against the test backend. It signs in and opens the
 * dashboard, then checks that the backend holds exactly one device for the user carrying the
 * current Firebase token and that both sent-token flags are set. It then gives GcmService a new
 * token and checks that the same single device now carries it.
 */
package com.lordevia.ezarchetypelib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.RunJobsNow;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;

/** The push token reaches the backend (PUT api/v1/Device) at the dashboard's start, and again when it is renewed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunJobsNow.class)
public class PushRegistrationTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /**
     * Fails unless exactly one device is stored, so a renewed token must replace the first entry
     * rather than add a second.
     */
    private String registeredToken() {
        Map<String, JsonObject> devices = server.tph().devices("demo@example.com");
        assertEquals(1, devices.size());
        // Reads the Token property of the one stored device object.
        return devices.values().iterator().next().get("Token").getAsString();
    }

    @Test
    public void tokenIsSentAtDashboardStartAndOnANewToken() {
        Screens.signIn("demo@example.com", "Demo1234");
        Screens.launch(DashboardActivity.class);

        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), registeredToken());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Two separate keys, from GcmKt and RegistrationIntentServiceKt, must both be true once
        // the dashboard has started.
        assertTrue(prefs.getBoolean(GcmKt.FCM_SENT_TOKEN_TO_SERVER, false));
        assertTrue(prefs.getBoolean(RegistrationIntentServiceKt.SENT_TOKEN_TO_SERVER, false));

        // create() runs the service's onCreate before onNewToken is called directly with a fixed
        // token.
        Robolectric.buildService(GcmService.class).create().get().onNewToken("renewed-token");
        assertEquals("renewed-token", registeredToken());
    }
}
