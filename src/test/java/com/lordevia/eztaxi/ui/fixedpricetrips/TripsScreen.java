package com.lordevia.eztaxi.ui.fixedpricetrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.SplashActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.testing.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The fixed-price trips screen as the user reaches it: logged in with the seeded account, a taxi
 * company picked, the dashboard's fixed-price trips entry tapped.
 */
final class TripsScreen {
    private TripsScreen() {
    }

    static void loggedInWithCompany(String companyId) throws IOException {
        TestBackend.start();
        BuyerDataHolder holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(200, TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234").execute().code());
        holder.setBuyerInfo(TphServices.getsInstance().getBuyerInfo().execute().body());
        selectCompany(companyId);
    }

    /** What the company picker keeps; an id the backend does not know is kept as given. */
    static void selectCompany(String companyId) throws IOException {
        TaxiCompany company = TphServices.getsInstance().getTaxiCompany(companyId).execute().body();
        if (company == null) {
            company = new TaxiCompany(companyId, null, null, null);
        }
        SelectedTaxiCompanyHolder.getInstance(RuntimeEnvironment.getApplication()).setSelectedCompany(company);
    }

    static DashboardActivity dashboard() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(DashboardActivity.class);
    }

    /** Taps the dashboard's entry and opens the screen it starts. */
    static FixedPriceTripsActivity open(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.tv_fixed_price_trips).performClick();
        return next(FixedPriceTripsActivity.class);
    }

    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Once the child has finished, hands its result to the parent that started it for one. */
    static void returnResult(Activity parent, Activity child) {
        waitUntil("the screen to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity) {
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A tap, after the double-tap guard of single-click buttons has passed. */
    static void tap(Activity activity, int viewId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(viewId).performClick();
        idle();
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Taps the OK button of the dialog shown last. */
    static void answerDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOk).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Timed out waiting for " + what);

    }

    /** Each row shown, as "description | from | price". */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.myRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvDescription) + " | " + text(row, R.id.weatherTemp) + " | " + text(row, R.id.twPrice));
        }
        return rows;
    }

    static List<String> waitForRows(Activity screen, int count) {
        waitUntil(count + " rows", () -> rows(screen).size() == count && !rows(screen).get(0).startsWith(" |"));
        return rows(screen);
    }

    static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** True when a shown text view of the activity holds exactly this text. */
    static boolean showsText(Activity screen, String text) {
        return showsText(screen.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
