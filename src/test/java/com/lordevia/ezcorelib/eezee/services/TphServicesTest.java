package com.lordevia.ezcorelib.eezee.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.links.StaticLinks;
import com.lordevia.ezcorelib.eezee.managers.TokenManager;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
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
 * backend stand-in: login, token refresh on 401, sign-out when the refresh fails, environment
 * change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TphServicesTest {
    private BackendServer server;
    private BuyerDataHolder holder;
    private final boolean[] sessionEnded = {false};

    @Before
    public void setUp() {
        server = TestBackend.start();
        holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        StaticLinks.sGoToLoginCallbacks = () -> sessionEnded[0] = true;
    }

    @After
    public void tearDown() {
        StaticLinks.sGoToLoginCallbacks = null;
    }

    private void login() throws IOException {
        assertEquals(200, TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute().code());
    }

    @Test
    public void loginStoresTokenAndReadsBuyerInfo() throws IOException {
        login();
        assertTrue(holder.validate());
        assertTrue(holder.isValidTokenClientId());
        assertTrue(holder.emailAndPhoneAreConfirmed());
        Response<BuyerInfo> info = TphServices.getsInstance().getBuyerInfo().execute();
        assertEquals("Dana", info.body().buyer.FirstName);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerMessage() throws IOException {
        Response<Token> response = TphServices.getsInstance().loginWithPassword("demo@example.com", "wrong1").execute();
        assertEquals(400, response.code());
        assertEquals("The user name or password is incorrect.", FastCallback.extractMessageFromResponse(response));
        assertFalse(holder.validate());
        assertFalse(sessionEnded[0]);
    }

    @Test
    public void registeredAccountCanLogIn() throws IOException {
        // The argument order of the registration form (RegistrationFragment).
        assertEquals(200, TphServices.getsInstance().registerUser("new@example.com", "Secret12", "Secret12",
                "new@example.com", "+46709999999").execute().code());
        assertEquals(200, TphServices.getsInstance().loginWithPassword("new@example.com", "Secret12").execute().code());
        assertEquals("+46709999999", holder.getToken().phoneNumber);
        assertFalse(holder.emailAndPhoneAreConfirmed());
    }

    @Test
    public void phoneIsConfirmedWithTheSmsCode() throws IOException {
        TphServices.getsInstance().registerUser("sms@example.com", "Secret12", "Secret12", "sms@example.com", "+46708888888").execute();
        TphServices.getsInstance().loginWithPassword("sms@example.com", "Secret12").execute();
        assertEquals(200, TphServices.getsInstance().sendVerificationSms("+46708888888").execute().code());
        assertEquals(200, TphServices.getsInstance().confirmPhoneNumber(server.lastCode("+46708888888")).execute().code());
        assertEquals(200, TokenManager.getInstance().refreshToken());
        assertTrue(holder.getToken().phoneNumberConfrmed);
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallRetried() throws IOException {
        login();
        String oldAccessToken = holder.getToken().acccessToken;
        server.tph().expireAccessTokens();
        Response<BuyerInfo> info = TphServices.getsInstance().getBuyerInfo().execute();
        assertEquals(200, info.code());
        assertNotEquals(oldAccessToken, holder.getToken().acccessToken);
        assertFalse(sessionEnded[0]);
    }

    @Test
    public void failedRefreshEndsTheSession() throws IOException {
        login();
        server.tph().revokeSessions();
        assertEquals(401, TphServices.getsInstance().getBuyerInfo().execute().code());
        assertTrue(sessionEnded[0]);
        assertFalse(holder.validate());
    }

    @Test
    public void environmentChangeResetsTheService() throws IOException {
        login();
        BackendServer other = new BackendServer().start();
        try {
            TestBackend.useEnvironment(other.getUrl());
            holder.resetEeZeePayService();
            assertFalse(holder.validate());
            assertNull(holder.mBuyerInfo);
            assertEquals(200, TphServices.getsInstance().getCountries().execute().code());
            assertEquals(other.getPort(), TphServices.getsInstance().getCountries().request().url().port());
        } finally {
            other.stop();
        }
    }
}
