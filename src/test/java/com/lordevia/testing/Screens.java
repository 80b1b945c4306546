/*
 * Static helpers shared by the UI tests. waitFor and settle are the two ways time passes. waitFor
 * polls a condition while running the main looper; settle advances the looper in 100 ms steps
 * until it is idle and no OkHttp call runs, several checks in a row. launch, next, click and
 * returnResult each end with settle, so a test can read the screen right after them. The other
 * helpers start the backend with edited seed data, or set up a session and cards directly through
 * the services rather than the screens.
 */
package com.lordevia.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.TokenizationParamsResponse;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.services.hips.HipsServices;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;
import com.lordevia.eztaxi.DashboardRun;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Drives the app's screens under Robolectric: follows the activities they start, waits for the
 * backend's replies (they arrive on the main looper), reads the message dialogs.
 */
public final class Screens {
    /**
     * Wall-clock limit of 15 s for both waitFor and settle before they fail the test.
     */
    private static final long TIMEOUT_MS = 15_000;

    /** An account, for {@link #backendWith}, whose e-mail address and phone number are not confirmed yet. */
    public static final String UNCONFIRMED = "{'UserName':'unconfirmed@example.com','Email':'unconfirmed@example.com',"
            + "'PhoneNumber':'+46704444444','Password':'Confirm1','AcceptedTerms':'TAXI-2020',"
            + "'Buyer':{'PublicId':'b-unconfirmed','FirstName':'Ulla','LastName':'Unconfirmed','PhoneNumber':'+46704444444'}}";

    private Screens() {
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's clock, because replies come from
        // real backend threads.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // idle runs only tasks already due and does not move the looper clock, so delayed
            // posts are left for settle or click.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that holds on the last
            // pass still returns.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            // Short sleeps let backend threads post their replies to the looper between checks.
            sleep(5);
        }
    }

    /**
     * Runs the main looper until no backend call is under way (OkHttp names its thread after the
     * URL while it runs a call; a dispatcher thread just handed a call is running under its own
     * name) and nothing is left to run, a few times in a row; the clock moves on meanwhile, so
     * screen transitions (at most 300 ms) end.
     */
    public static void settle() {
        // quiet counts consecutive idle passes and any busy pass resets it, so settling takes at
        // least four passes, 400 ms of looper time.
        int quiet = 0;
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (quiet < 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // An OkHttp thread named after a URL means a call is in progress; the dispatcher
                // thread counts only while runnable, since it waits between calls.
                busy |= thread.getName().startsWith("OkHttp http")
                        || thread.getName().equals("OkHttp Dispatcher") && thread.getState() == Thread.State.RUNNABLE;
            }
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                fail("The app did not settle");
            }
            sleep(20);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible; settle then lets its
        // first backend calls finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity started from this context (an activity or the application), created and resumed. */
    public static Activity next(Context from) {
        Intent intent = nextIntent(from);
        try {
            // The class comes from the intent's component, so the start must be explicit; an
            // unknown class fails as an AssertionError.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextIntent(Context from) {
        // Activities are asked for their own record of started activities; any other context reads
        // the application's record.
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Once the child has finished, hands its result to the activity that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        waitFor("the screen to close", child::isFinishing);
        // The child's own intent is passed as the request, so Robolectric can find the request
        // code the parent used when it started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view is reported by its resource entry name, so the failure says which id is
        // absent.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        click(view);
    }

    /** A click some time after the last one (the app's buttons ignore quick repeats). */
    public static void click(View view) {
        // Moves the looper clock 1.6 s forward first, also running anything due in that time, so
        // the app's guard against quick repeat clicks lets this one through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.performClick();
        settle();
    }

    /**
     * Sets the text directly; no key events or focus changes take place.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        // Always the latest dialog created, so a test must read it before another one opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /**
     * Waits for the main screen the account screens ask for (StartMainScreen, which the app's
     * AppEventHandler turns into the dashboard) and returns the intent that starts it; activities
     * started before it are passed over.
     */
    public static Intent awaitDashboard() {
        // A one-element array, because the lambda below can only capture effectively final
        // variables.
        Intent[] dashboard = {null};
        waitFor("the dashboard", () -> {
            // Drains the application's queue of started activities and drops every intent before
            // the dashboard's; the loop stops at the dashboard, so later intents stay queued.
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && dashboard[0] == null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (DashboardActivity.class.getName().equals(next.getComponent().getClassName())) {
                    dashboard[0] = next;
                }
            }
            return dashboard[0] != null;
        });
        return dashboard[0];
    }

    /**
     * Runs the step with the backend down (TestBackend.offline), so that its request fails without
     * a response, and waits until the progress dialog the step showed has ended.
     */
    public static void progressEndsOffline(Runnable step) {
        // Index of the first dialog the step will show, taken before the step runs.
        int shown = ShadowDialog.getShownDialogs().size();
        TestBackend.offline(() -> {
            step.run();
            // The first dialog the step shows (a message may follow it when the request fails).
            Dialog progress = ShadowDialog.getShownDialogs().get(shown);
            waitFor("the progress to end", () -> !progress.isShowing());
        });
    }

    /** The text of the latest message box (OkMsgBox) or, for a DialogBox, its caption. */
    public static String message() {
        Dialog dialog = dialog();
        TextView text = dialog.findViewById(R.id.dialogMsg);
        // Message boxes carry dialogMsg; when that view is absent, the caption view is read
        // instead.
        return (text != null ? text : (TextView) dialog.findViewById(R.id.caption)).getText().toString();
    }

    /** Closes the latest dialog with its OK button. */
    public static void ok() {
        // The OK button id comes from the buyer library's R imported here, not from the app's.
        click(dialog().findViewById(R.id.dialogBtnOk));
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The app started from its launcher activity (the splash) and the screen it opens. */
    public static Activity appStart() {
        // The splash is launched and settled, then next opens whatever activity it started.
        return next(launch(SplashActivity.class));
    }

    /** The app's start, with these credentials typed into its login screen and sent. */
    public static Activity logIn(String user, String password) {
        Activity login = appStart();
        type(login, R.id.etEmail, user);
        type(login, R.id.etPassword, password);
        // Returns the login activity, not the screen after it; callers take the next screen
        // themselves.
        click(login, R.id.btnLogin);
        return login;
    }

    /**
     * The app started from its launcher for the signed-in user (splash, then the dashboard, with
     * a taxi company chosen) and the drawer's Profile entry opened.
     */
    public static DashboardActivity profile() {
        // Selects a company first, then gets the dashboard and performs the drawer's Profile menu
        // action directly, without opening the drawer.
        DashboardRun.selectCompany("stockholm-taxi");
        DashboardActivity dashboard = DashboardRun.dashboard();
        ((NavigationView) dashboard.findViewById(com.lordevia.eztaxi.R.id.nav_view)).getMenu()
                .performIdentifierAction(com.lordevia.eztaxi.R.id.nav_profile, 0);
        settle();
        return dashboard;
    }

    /** A session as the login screen leaves it: token, buyer and client info in the holder. */
    public static BuyerDataHolder signIn(String user, String password) {
        BuyerDataHolder holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        try {
            // Each call runs synchronously with execute on the test thread, in the order login,
            // buyer info, client info.
            TphServices.getsInstance().loginWithPassword(user, password).execute();
            holder.setBuyerInfo(TphServices.getsInstance().getBuyerInfo().execute().body());
            holder.setClientInfo(TphServices.getsInstance().getClientInfo().execute().body());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return holder;
    }

    /** A card stored for the signed-in buyer as the card screen stores one, in the holder too. */
    public static Card storeCard(BuyerDataHolder holder, String alias, String number) {
        try {
            // Steps: get tokenization parameters from the backend, tokenize the number with the
            // returned API key, complete the tokenization with the token's card details, then
            // reload the cards.
            TokenizationParamsResponse params = TphServices.getsInstance().getTokenizationParams().execute().body();
            // Every stored card gets the same expiry (year 2030, month 12) and CVC "123".
            CardTokenizeResponse token = HipsServices.getsInstance(false, params.apiKey)
                    .tokenizeCard(number, 2030, 12, "123").execute().body();
            TphServices.getsInstance().completeCardTokenization("HIPS", token.token, token.card.brand, token.card.first6,
                    token.card.last4, token.card.expires, alias, false, "Dana Demo").execute();
            // Replaces the holder's card list with the backend's, so the card returned is the last
            // one the backend lists.
            holder.mBuyerInfo.cards = new ArrayList<>(TphServices.getsInstance().getCards(holder.mBuyerInfo.buyer.PublicId).execute().body());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return holder.mBuyerInfo.cards.get(holder.mBuyerInfo.cards.size() - 1);
    }

    /**
     * Starts the backend (TestBackend.start) with the seed's accounts plus these, each a JSON
     * object in the seed's form ({"UserName": ..., "Password": ..., "Buyer": {...}, ...}).
     */
    public static BackendServer backendWith(String... accounts) {
        // Each account string is parsed and appended to the seed's Users array.
        return backendSeeded(seed -> {
            for (String account : accounts) {
                seed.getAsJsonArray("Users").add(JsonParser.parseString(account));
            }
        });
    }

    /** Starts the backend (TestBackend.start) with the seed data as the edit leaves it. */
    public static BackendServer backendSeeded(Consumer<JsonObject> edit) {
        try {
            // The seed path is relative, so it resolves against the process's working directory.
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(seed);
            // The edited seed goes to a temp file deleted when the JVM exits, and backend.data
            // points at it for TestBackend.start; the property stays set for later starts in the
            // same JVM.
            Path file = Files.createTempFile("backend", ".json");
            file.toFile().deleteOnExit();
            Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("backend.data", file.toString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return TestBackend.start();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of dropping it; the polling loops carry on
            // regardless.
            Thread.currentThread().interrupt();
        }
    }
}
