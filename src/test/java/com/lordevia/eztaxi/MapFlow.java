package com.lordevia.eztaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TokenizationParamsResponse;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.services.hips.HipsServices;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.activities.SplashActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.testing.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The map flow tests' start and steps: the backend stand-in with the seeded user logged in, the
 * app started from its launcher, the device's position, the screens the app starts (created,
 * started, resumed) and their results handed back, the waits for replies on the main looper and
 * the taps on dialogs.
 */
public final class MapFlow {
    private MapFlow() {
    }

    /** Backend up and the seeded user logged in, as the login screen leaves the app. */
    public static BackendServer loggedIn() {
        BackendServer server = TestBackend.start();
        BuyerDataHolder holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(200, execute(TphServices.getsInstance().loginWithPassword("demo@example.com", "Demo1234")).code());
        holder.setBuyerInfo(execute(TphServices.getsInstance().getBuyerInfo()).body());
        return server;
    }

    /** The company the company picker would keep. */
    public static void selectCompany(String id) {
        SelectedTaxiCompanyHolder.getInstance(RuntimeEnvironment.getApplication())
                .setSelectedCompany(execute(TphServices.getsInstance().getTaxiCompany(id)).body());
    }

    /** Location permission granted, satellites on and the device at these coordinates. */
    public static void locatedAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The launcher activity and the dashboard it opens. */
    public static DashboardActivity dashboard() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(DashboardActivity.class);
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

    /** Runs the main looper until the condition holds (replies and jobs report on it). */
    public static void waitUntil(String what, BooleanSupplier condition) {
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

    /** The fragment in the activity's container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity) {
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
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

    public static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** Types the text (if any) into the latest dialog's field and taps its OK button. */
    public static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.etData)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.dialogBtnOk).performClick();
        idle();
    }

    /** Taps the Cancel button of the latest dialog. */
    public static void cancelDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnCancel).performClick();
        idle();
    }

    /** All texts of the latest dialog if it shows, one a line. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A saved place of the user's (type 0 home, 1 work, 2 other). */
    public static TaxiUserLocation addPlace(String name, double lat, double lng, int type) {
        TaxiUserLocation place = new TaxiUserLocation();
        place.publicId = UUID.randomUUID().toString();
        place.name = name;
        place.latitude = lat;
        place.longitude = lng;
        place.type = type;
        place.isFavorite = false;
        assertEquals(200, execute(TphServices.getsInstance().addTaxiLocation(place)).code());
        return place;
    }

    /** A card of the user's, tokenized and stored as the card screen does, then the buyer info reloaded. */
    public static void addCard(String number, String alias) {
        TokenizationParamsResponse params = execute(TphServices.getsInstance().getTokenizationParams()).body();
        CardTokenizeResponse token = execute(HipsServices.getsInstance(false, params.apiKey).tokenizeCard(number, 2030, 12, "123")).body();
        assertEquals(200, execute(TphServices.getsInstance().completeCardTokenization(params.source, token.token, token.card.brand,
                token.card.first6, token.card.last4, token.card.expires, alias, false, "Dana Demo")).code());
        BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication()).setBuyerInfo(execute(TphServices.getsInstance().getBuyerInfo()).body());
    }

    /** A booking of the user's, picked up in an hour, as the booking screen makes it. */
    public static TaxiBooking addBooking(String companyId, TaxiUserLocation from, TaxiUserLocation to) {
        TaxiBooking booking = new TaxiBooking();
        booking.id = UUID.randomUUID().toString();
        booking.pickupLocation = from;
        booking.destinationLocation = to;
        booking.pickupDateTime = ServerDateUtils.serverDate(new Date(System.currentTimeMillis() + 3_600_000));
        booking.customerName = "Dana Demo";
        assertEquals(200, execute(TphServices.getsInstance().addTaxiBookingForTaxiCompany(booking, companyId)).code());
        return booking;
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
