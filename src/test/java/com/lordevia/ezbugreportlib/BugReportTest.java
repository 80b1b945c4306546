/*
 * Robolectric test of the bug report flow from switch to e-mail. It turns the feature on as the
 * secret settings do, logs a marker line through Timber, opens the login screen and checks that
 * the bug report container was filled. It then sends a second-finger-down event to the
 * TelescopeLayout, moves the main looper on by two seconds so the hold completes, and waits for a
 * send-multiple intent. Last, it checks the recipients, the version text and the two attachments,
 * reading each file back through file to prove the log holds the marker and the screenshot is a
 * non-empty PNG.
 */
package com.lordevia.ezbugreportlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezbugreportlib.bugreport.BugReportApp;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.eztaxi.BuildConfig;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;
import com.mattprecious.telescope.ScreenshotMode;
import com.mattprecious.telescope.TelescopeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import timber.log.Timber;

/**
 * Bug report switched on: screens get the debug frame, and a two-finger press-and-hold mails the
 * screenshot and the log kept since, both attached through the file providers.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {
    /**
     * Assigned inside the waitFor lambda, which may not assign a local variable, hence a field.
     */
    private Intent mail;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The file behind a provider's URI: its name under the folder the provider's paths name. */
    private static File file(Uri uri, String folder) {
        // Rebuilds the path under the app's external files directory from the URI's last segment,
        // e.g. a URI ending in shot.png with folder "telescope" maps to telescope/shot.png there;
        // "." names the directory itself.
        return new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder), uri.getLastPathSegment());
    }

    @Test
    public void captureMailsScreenshotAndLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the secret settings' switch does (the app restart that follows it ends the process).
        TPHEnvironmentManager.saveBugReportActivation(app, true);
        // The feature is switched on before the line below is logged, so the mailed log must reach
        // back to it.
        BugReportApp.onStateChange(true);
        Timber.i("Logged before the capture");

        Activity login = Screens.launch(LoginActivity.class);
        // A non-empty container shows the debug frame was added to the screen.
        assertTrue(((ViewGroup) login.findViewById(R.id.rlBugReportContainer)).getChildCount() > 0);
        TelescopeLayout telescope = login.findViewById(R.id.telescope);
        // The system mode asks the user's consent to capture the screen, a device's dialog.
        telescope.setScreenshotMode(ScreenshotMode.CANVAS);

        // Down time and event time are both now, so the hold is measured from this moment on the
        // test clock.
        long now = SystemClock.uptimeMillis();
        // Two pointers: the first keeps id 0 and stays at (0,0), the second gets id 1 and sits at
        // (100,100).
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = at[1].y = 100;
        // ACTION_POINTER_DOWN with index 1 shifted into the action bits says the second finger
        // went down while the first was held; 2 is the pointer count, followed by zero meta and
        // button state, precision 1, and zero device, edge flags, source and flags.
        telescope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Moves the paused main looper on by two seconds, which the test relies on being long
        // enough for the hold to fire with no finger-up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Other activities may start first, so started intents are read one by one until a
        // send-multiple one appears; mail keeps that first match.
        Screens.waitFor("the bug report e-mail", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_SEND_MULTIPLE.equals(next.getAction())) mail = next;
            return mail != null;
        });

        // The recipients must equal the string array resource in content and order.
        assertArrayEquals(app.getResources().getStringArray(R.array.bugreport_email_array), mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: " + BuildConfig.VERSION_NAME));
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // Attachment order is not relied on: the log is whichever URI has the app's provider
        // authority, and the screenshot is the other one.
        Uri log = files.get(0).getAuthority().equals("com.lordevia.eztaxi.provider") ? files.get(0) : files.get(1);
        Uri screenshot = files.get(0) == log ? files.get(1) : files.get(0);
        // The log file lies directly in the external files directory, hence "."; it is decoded as
        // UTF-8 and searched for the line logged before the capture.
        assertTrue(new String(Files.readAllBytes(file(log, ".").toPath()), StandardCharsets.UTF_8).contains("Logged before the capture"));
        assertEquals("com.lordevia.eztaxi.telescope.fileprovider", screenshot.getAuthority());
        // The screenshot lies in the telescope folder and must be a non-empty .png.
        assertTrue(screenshot.getPath().endsWith(".png") && file(screenshot, "telescope").length() > 0);
    }
}
