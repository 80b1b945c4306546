package com.lordevia.eztaxi;

import static com.lordevia.eztaxi.DashboardRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TokenizationParamsResponse;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.services.hips.HipsServices;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The map flow tests' steps, beside the dashboard's (DashboardRun): the screens the app starts
 * (created, started, resumed) and their results handed back, taps, texts, and data on the backend.
 */
public final class MapFlow {
    private MapFlow() {
    }

    /** The activity the app started last, created, started and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps "Get home" once the saved places have come, and opens the booking screen it starts. */
    public static MapActivity getHome(DashboardActivity dashboard) {
        waitUntil("the saved places", () -> {
            tap(dashboard, R.id.tv_get_home);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return next(MapActivity.class);
    }

    /** Once the child has finished, hands its result to the parent that started it for one. */
    public static void returnResult(Activity parent, Activity child) {
        waitUntil("the screen to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the view shows the text; fails with what it shows then. */
    public static void waitForText(Activity activity, int viewId, String expected) {
        for (int i = 0; i < 500 && !text(activity, viewId).equals(expected); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(expected, text(activity, viewId));
    }

    public static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** A tap after the double-tap guard of single-click buttons has passed. */
    public static void tapOnce(Activity activity, int viewId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity, viewId);
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Taps the Cancel button of the latest dialog. */
    public static void cancelDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.dialogBtnCancel).performClick();
        idle();
    }

    /** A location with its address, as the app sends it. */
    public static TaxiUserLocation location(String address, String zip, String city, double lat, double lng) {
        TaxiUserLocation location = new TaxiUserLocation();
        location.address = address;
        location.zipCode = zip;
        location.city = city;
        location.countryCode = "SE";
        location.latitude = lat;
        location.longitude = lng;
        return location;
    }

    /** A card of the user's, tokenized and stored as the card screen does, then the buyer info reloaded. */
    public static void addCard(String number, String alias) {
        TokenizationParamsResponse params = execute(TphServices.getsInstance().getTokenizationParams()).body();
        CardTokenizeResponse token = execute(HipsServices.getsInstance(false, params.apiKey).tokenizeCard(number, 2030, 12, "123")).body();
        assertEquals(200, execute(TphServices.getsInstance().completeCardTokenization(params.source, token.token, token.card.brand,
                token.card.first6, token.card.last4, token.card.expires, alias, false, "Dana Demo")).code());
        BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication()).setBuyerInfo(execute(TphServices.getsInstance().getBuyerInfo()).body());
    }

    /** The user's bookings, newest first. */
    public static List<TaxiBooking> bookings() {
        return execute(TphServices.getsInstance().getTaxiBookings(1, 15)).body().records;
    }

    public static <T> Response<T> execute(Call<T> call) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
