/*
 * Resolves the launcher activity from the package manager rather than naming it. follow then
 * starts it and keeps starting whatever activity the previous one launched, settling the app
 * between steps, until none is pending. The optional login finds the form fields by resource name,
 * types the credentials, clicks the button and follows the screens that result. print walks the
 * shown view tree and writes each visible text, or the hint of an empty field.
 */
package com.lordevia.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire runs it only when named: -Dtest=AppStart). Starts the
 * backend stand-in, points the app's environment at it, runs the manifest's launcher activity under the
 * manifest's Application, follows the screens it opens and prints the one shown with its texts. With
 * -Dlogin=user:password it signs in through the login form that the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first, so the requests the first screens make have a server to reach.
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first launcher match; a package with no launcher activity fails here with an
        // index error.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, info.activityInfo.name);
        Activity screen = follow(app, launcher);

        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            // Splits at the first colon, so the password may itself contain colons.
            int colon = login.indexOf(':');
            // Ids are looked up by name at run time because this class does not use the app's R; a
            // screen without these fields fails the check below.
            EditText user = screen.findViewById(screen.getResources().getIdentifier("etEmail", "id", app.getPackageName()));
            EditText password = screen.findViewById(screen.getResources().getIdentifier("etPassword", "id", app.getPackageName()));
            if (user == null || password == null) {
                throw new IllegalStateException(screen.getClass().getSimpleName() + " shows no login form");
            }
            // Prints the login screen before typing, so both the form and the screen after it
            // appear in the output.
            print(screen);
            user.setText(login.substring(0, colon));
            password.setText(login.substring(colon + 1));
            screen.findViewById(screen.getResources().getIdentifier("btnLogin", "id", app.getPackageName())).performClick();
            // A null intent makes follow pick up whatever activity the login click started; if
            // none was started, the login screen stays the one printed.
            Activity next = follow(app, null);
            screen = next != null ? next : screen;
        }
        print(screen);
    }

    /** Starts the intent (or the next one the app started) and every screen it opens in turn; returns the last. */
    private static Activity follow(Application app, Intent intent) throws Exception {
        Activity last = null;
        // At most 40 screens are followed, so a chain of activities that keeps starting new ones
        // ends instead of looping.
        for (int round = 0; round < 40; round++) {
            Screens.settle();
            // A passed intent is used for the first round only; later rounds take the next
            // activity the application recorded as started.
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) return last;
            // The class comes from the intent's component, so only explicit intents can be
            // followed.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("opened " + type.getName());
            intent = null;
        }
        return last;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getName()
                + (screen.getTitle() != null ? " (" + screen.getTitle() + ")" : ""));
        for (String text : texts) System.out.println("  " + text);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // Non-empty text is listed as is, an empty field is listed as its hint in brackets,
            // and a field with neither adds nothing.
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (tv.getHint() != null) texts.add("[" + tv.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
