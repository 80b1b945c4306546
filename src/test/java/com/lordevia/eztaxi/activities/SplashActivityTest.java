/*
 * Checks in one test that the application's startup wiring is in place and that the splash routes
 * by session state. With nobody signed in, the splash's next started intent leads to
 * LoginActivity, whose container holds the login form. After a password login against the test
 * backend, a new splash routes to DashboardActivity instead. The backend is started before
 * anything else, so the later login call has a server to answer it. Each routing step builds its
 * own splash, so each one sees the session that exists at that moment.
 */
package com.lordevia.eztaxi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.Places;
import com.lordevia.ezarchetypelib.push.AppPushConstProvider;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.fragments.login.LoginFragment;
import com.lordevia.ezcorelib.eezee.links.StaticLinks;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.application.TaxiApplication;
import com.lordevia.eztaxi.delegates.EezeeSessionTimeOutHandler;
import com.lordevia.eztaxi.di.databindings.BindingComponent;
import com.lordevia.eztaxi.fragments.menu.DashboardFragment;
import com.lordevia.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under the manifest's TaxiApplication: the splash sends a visitor to the login
 * form and a buyer with a confirmed account to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds a new SplashActivity and runs it through create, start and resume with setup(), then
     * returns the intent it asked to start. That intent carries the routing decision, and because
     * the activity is new on every call it reflects the session stored at the time of the call.
     */
    private static Intent routeFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesToLoginFormOrToDashboard() throws Exception {
        TestBackend.start();
        TaxiApplication app = (TaxiApplication) RuntimeEnvironment.getApplication();
        // Before any screen, these asserts cover what application startup installs: the
        // data-binding component, the Places client, the session timeout callback, the push
        // provider's package name and the primary notification channel.
        assertTrue(DataBindingUtil.getDefaultComponent() instanceof BindingComponent);
        assertTrue(Places.isInitialized());
        assertTrue(StaticLinks.sGoToLoginCallbacks instanceof EezeeSessionTimeOutHandler);
        assertEquals("com.lordevia.eztaxi", AppPushConstProvider.INSTANCE.getProvider().getPackageName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("PRIMARY_CHANNEL"));

        Intent login = routeFromSplash();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The routed intent is replayed into a real LoginActivity, and the main looper is then
        // idled so pending fragment transactions commit before the container is looked up.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = loginActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(form instanceof LoginFragment);
        assertNotNull(form.getView().findViewById(R.id.etEmail));
        assertNotNull(form.getView().findViewById(R.id.btnLogin));

        // A 200 response means a session is now stored, which is what makes the next splash pick
        // the dashboard.
        assertEquals(200, TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute().code());
        Intent dashboard = routeFromSplash();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first attached fragment is checked, after idling, to confirm the dashboard's
        // menu fragment was added.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DashboardFragment);
    }
}
