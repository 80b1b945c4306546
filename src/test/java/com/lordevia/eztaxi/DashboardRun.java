/*
 * Static helpers shared by the dashboard tests, in two groups: driving screens under Robolectric's
 * paused main looper, and seeding or reading backend data through the app's own TphServices
 * client. loggedIn must come first, since it starts the backend and signs in, and every backend
 * helper depends on that session. Screen helpers idle the main looper after each action so posted
 * work runs before the caller checks; dialog taps first advance the clock a second to pass a
 * double-tap guard. execute turns a synchronous Retrofit call's IOException into an unchecked
 * exception so helpers fit in expressions.
 */
package com.lordevia.eztaxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.time.Duration;

import backend.BackendServer;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The dashboard tests' start: the backend stand-in with the seeded user logged in, the app
 * started from its launcher (SplashActivity → DashboardActivity), and the waits and taps the
 * screens' asynchronous calls need.
 */
public final class DashboardRun {
    /**
     * Private constructor: the class only holds static helpers.
     */
    private DashboardRun() {
    }

    /** Backend up and the seeded user logged in, as the login screen leaves the app. */
    public static BackendServer loggedIn() {
        // The server handle is returned so tests can reach the backend's recorded data.
        BackendServer server = TestBackend.start();
        Screens.signIn("demo@example.com", "Demo1234");
        return server;
    }

    /** The launcher activity, and the dashboard it opens. */
    public static DashboardActivity dashboard() {
        // The cast throws ClassCastException if the launcher lands on any screen other than the
        // dashboard.
        return (DashboardActivity) Screens.appStart();
    }

    /** Location permission granted, satellites on and a fix at these coordinates. */
    public static void locatedAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location permissions are granted to the application, so a check for
        // either succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The global location switch and the GPS provider are both enabled, and the fix becomes
        // GPS's last known location, so getLastKnownLocation(GPS_PROVIDER) returns it.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time rather than left at zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The fragment shown in the activity's container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity) {
        // Idling first runs pending fragment transactions, so the result is the fragment the last
        // navigation put in R.id.container; because the cast is unchecked, a wrong T fails only
        // where the result is used.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks a context menu item on a list row, as a long press and a tap on the item do. */
    public static boolean contextItem(Fragment fragment, ListView list, int position, int itemId) {
        // A fresh row view is built from the adapter for the menu info, so the list need not be
        // laid out.
        View row = list.getAdapter().getView(position, null, list);
        // The position is passed as the row id too, so code reading the id sees the position.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, position);
        // RoboMenuItem is subclassed so getMenuInfo returns the row info as a long-press menu
        // would; the fragment's handler is called directly and its boolean returned.
        boolean handled = fragment.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        // Work the handler posted runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** Types the text into the latest dialog's field (if any) and taps its OK button. */
    public static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null text skips the field, for dialogs without R.id.etData; a non-null text on such a
        // dialog throws NullPointerException.
        if (text != null) ((EditText) dialog.findViewById(R.id.etData)).setText(text);
        // Past the buttons' double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.dialogBtnOk).performClick();
        // Idling after the click lets the dialog's handling run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks option n (1-based) of the latest selection dialog and taps OK. */
    public static void chooseInDialog(int option) {
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).check(option);
        // RadioGroup.check takes a view id, so option n is picked only while the dialog gives its
        // buttons ids numbered from 1; answerDialog(null) then taps OK without typing.
        answerDialog(null);
    }

    /** All texts of the latest dialog, one a line. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog was shown or the latest one is closed, so callers compare
        // text without null checks.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first walk adding each visible TextView's text and a newline; only a TextView's own
     * visibility is checked, so children of a hidden layout are still collected.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The activity the given one started last (null when none). */
    public static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the start
        // after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
    // ---- data on the backend, through the app's own client --------------------------------

    public static TaxiCompany company(String id) {
        // Retrofit's body() is null for a non-2xx response, so a missing company comes back as
        // null.
        return execute(TphServices.getsInstance().getTaxiCompany(id)).body();
    }

    /** The company the picker would keep. */
    public static void selectCompany(String id) {
        // Puts the backend's company into the holder the picker uses, so screens open with it
        // already chosen.
        SelectedTaxiCompanyHolder.getInstance(RuntimeEnvironment.getApplication()).setSelectedCompany(company(id));
    }

    /**
     * Builds a place locally only; addPlace must be called to store it. Each call gets a random
     * public id, and the address is derived from the name.
     */
    public static TaxiUserLocation place(String name, double lat, double lng, int type) {
        TaxiUserLocation place = new TaxiUserLocation();
        place.publicId = UUID.randomUUID().toString();
        place.name = name;
        place.address = name + " street 1";
        place.city = "Stockholm";
        place.latitude = lat;
        place.longitude = lng;
        place.type = type;
        place.isFavorite = false;
        return place;
    }

    public static void addPlace(TaxiUserLocation place) {
        // Fails the test unless the backend answers 200.
        assertEquals(200, execute(TphServices.getsInstance().addTaxiLocation(place)).code());
    }

    public static List<TaxiUserLocation> places() {
        return execute(TphServices.getsInstance().getUserLocations()).body();
    }

    /**
     * The company is fetched again for the trip's body while its id is also passed to the call;
     * index is stored as given.
     */
    public static void addTrip(String name, TaxiUserLocation from, TaxiUserLocation to, String companyId, int index) {
        TaxiUserTrip trip = new TaxiUserTrip();
        trip.publicId = UUID.randomUUID().toString();
        trip.name = name;
        trip.locationFrom = from;
        trip.locationTo = to;
        trip.taxiCompany = company(companyId);
        trip.index = index;
        assertEquals(200, execute(TphServices.getsInstance().addUserTripsForTaxiCompany(trip, companyId)).code());
    }

    public static List<TaxiUserTrip> trips() {
        return execute(TphServices.getsInstance().getUserTrips()).body();
    }

    /** A booking for an hour from now (it stays active), cancelled at once when asked. */
    public static TaxiBooking addBooking(String companyId, TaxiUserLocation from, TaxiUserLocation to, boolean cancelled) {
        TaxiBooking booking = new TaxiBooking();
        booking.id = UUID.randomUUID().toString();
        booking.pickupLocation = from;
        booking.destinationLocation = to;
        // Pickup is 3,600,000 ms, one hour, ahead in the server date format, which keeps the
        // booking active when the test reads it.
        booking.pickupDateTime = ServerDateUtils.serverDate(new Date(System.currentTimeMillis() + 3_600_000));
        booking.customerName = "Dana Demo";
        booking.customerPhoneNumber = "+46701234567";
        assertEquals(200, execute(TphServices.getsInstance().addTaxiBookingForTaxiCompany(booking, companyId)).code());
        // Cancelling uses the same company id and the booking's own id.
        if (cancelled) execute(TphServices.getsInstance().cancelTaxiBookingForTaxiCompany(companyId, booking.id));
        return booking;
    }

    /**
     * Runs the call synchronously on the calling thread; an IOException becomes an
     * IllegalStateException with it as cause, while HTTP error codes are returned, not thrown.
     */
    public static <T> Response<T> execute(Call<T> call) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
