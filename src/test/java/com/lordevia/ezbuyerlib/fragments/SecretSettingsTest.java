/*
 * Robolectric test that opens the secret settings from the login screen and checks three effects
 * in one run. Choosing the second environment changes the shown and stored server URL and rebuilds
 * the backend client for the new host. Checking Stetho asks for a PIN: a wrong entry unchecks the
 * box, and the right one turns Stetho on. Checking bug reports turns them on at once. Because a
 * restart exits the process, a security manager turns every exit into an exception the test can
 * assert, and each restart is then checked through the ProcessPhoenix intent it left.
 */
package com.lordevia.ezbuyerlib.fragments;

import static com.lordevia.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The secret settings, opened by tapping the login screen's logo seven times: the environment
 * (the backend client is set up again for it), Stetho behind the PIN of the setting pin.code, bug
 * reports; each change of a toggle restarts the app through ProcessPhoenix (its process exit is
 * caught here).
 */
@RunWith(RobolectricTestRunner.class)
public class SecretSettingsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The PIN the settings compare against in this test; tearDown removes it.
        System.setProperty("pin.code", "4711");
        // Allows every action except exiting, which becomes a SecurityException naming the status,
        // so a restart does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void tearDown() {
        // Both are undone so later tests in the same JVM can exit normally and do not see the PIN.
        System.setSecurityManager(null);
        System.clearProperty("pin.code");
    }

    @Test
    public void settingsChangeEnvironmentAndRestart() {
        Activity login = Screens.appStart();
        View logo = login.findViewById(R.id.branded_logo);
        for (int tap = 0; tap < 7; tap++) {
            logo.performClick();
            // Half a second of looper time after each tap lets delayed work run and spaces the
            // taps as a user's would be.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Activity settings = Screens.next(login);

        Spinner environments = settings.findViewById(R.id.terminalModeSpinner);
        // Index 1 is the second environment in the list; settle lets the selection listener run
        // before the checks.
        environments.setSelection(1);
        Screens.settle();
        assertEquals("https://qa.payments.example/", text(settings, R.id.serverUrl));
        assertEquals("https://qa.payments.example/", TPHEnvironmentManager.getEnvironment(settings));
        // request() builds the request without sending it, so its host shows that the shared
        // TphServices instance now points at the new environment.
        assertEquals("qa.payments.example", TphServices.getsInstance().getCountries().request().url().host());

        CheckBox stetho = settings.findViewById(R.id.chkStetho);
        // A wrong PIN, such as the day's date, unchecks the box again and leaves Stetho off, with no
        // restart.
        stetho.setChecked(true);
        // The pattern always contains "@", so the text never equals the four-digit PIN.
        enterPin(new SimpleDateFormat("yyyy@dd", Locale.UK).format(new Date()));
        assertFalse(stetho.isChecked());
        assertFalse(TPHEnvironmentManager.isStethoActive(settings));
        // No started activity means no restart was requested.
        assertNull(shadowOf(settings).getNextStartedActivity());

        stetho.setChecked(true);
        // The right PIN leads to a restart, whose exit is caught as this exception.
        assertThrows(SecurityException.class, () -> enterPin("4711"));
        assertTrue(TPHEnvironmentManager.isStethoActive(settings));
        assertRestarted(settings);

        // The bug report box restarts at once, with no PIN dialog in between.
        assertThrows(SecurityException.class, () -> ((CheckBox) settings.findViewById(R.id.chkBugreport)).setChecked(true));
        assertTrue(TPHEnvironmentManager.isBugReportActive(settings));
        assertRestarted(settings);
    }

    /**
     * Fills the first text field of the dialog shown, presses its positive button and runs queued
     * main-thread work, so the outcome is in place before the asserts.
     */
    private static void enterPin(String pin) {
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        findEditText(dialog.getWindow().getDecorView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree that returns the first EditText in child order, or null
     * if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertRestarted(Activity settings) {
        // A restart shows up as a started ProcessPhoenix activity whose extra lists the intents to
        // launch afterwards; the first of them must open LoginActivity.
        Intent phoenix = Screens.nextIntent(settings);
        assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
        ArrayList<Intent> next = phoenix.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(LoginActivity.class.getName(), next.get(0).getComponent().getClassName());
    }
}
