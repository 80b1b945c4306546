/*
 * Drives the app's network client directly, without screens: after a real login it asks the
 * backend to expire access tokens or revoke sessions, then makes an authenticated call. The
 * BuyerDataHolder obtained in setUp exposes the token the client stores, and a callback put into
 * StaticLinks records whether the client asked to go to login. tearDown clears that static so it
 * does not carry into later tests.
 */
package com.lordevia.ezcorelib.eezee.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.links.StaticLinks;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import backend.BackendServer;
import retrofit2.Response;

/**
 * The network layer as the app starts it (BuyerDataHolder → TphServices, TokenManager) against the
 * backend stand-in: token refresh on 401, sign-out when the refresh fails (the screens' tests take
 * login, registration, confirmation and the environment change through the same calls).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TphServicesTest {
    private BackendServer server;
    private BuyerDataHolder holder;
    /**
     * A one-element array because the lambda in setUp can capture only an effectively final
     * reference yet must still flip the flag.
     */
    private final boolean[] sessionEnded = {false};

    @Before
    public void setUp() {
        server = TestBackend.start();
        holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        // The client calls this static callback when it ends the session; installing it before any
        // call lets the tests observe that without a login screen.
        StaticLinks.sGoToLoginCallbacks = () -> sessionEnded[0] = true;
    }

    @After
    public void tearDown() {
        StaticLinks.sGoToLoginCallbacks = null;
    }

    private void login() throws IOException {
        // Status 200 here means the holder now has the token the authenticated calls below use.
        assertEquals(200, TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute().code());
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallRetried() throws IOException {
        login();
        String oldAccessToken = holder.getToken().acccessToken;
        // Only the access tokens are invalidated, so the next call gets a 401, refreshes its token
        // and is retried.
        server.tph().expireAccessTokens();
        Response<BuyerInfo> info = TphServices.getsInstance().getBuyerInfo().execute();
        assertEquals(200, info.code());
        // A different access token shows the refresh stored its new token in the holder.
        assertNotEquals(oldAccessToken, holder.getToken().acccessToken);
        // A successful refresh must not end the session.
        assertFalse(sessionEnded[0]);
    }

    @Test
    public void failedRefreshEndsTheSession() throws IOException {
        login();
        // Revoking the sessions makes the refresh fail as well, leaving the client no token to
        // retry with.
        server.tph().revokeSessions();
        // The caller receives the 401 response itself, not an exception.
        assertEquals(401, TphServices.getsInstance().getBuyerInfo().execute().code());
        assertTrue(sessionEnded[0]);
        // After the failed refresh the holder no longer validates.
        assertFalse(holder.validate());
    }
}
