/*
 * Step helpers for the map flow tests, used beside DashboardRun and Screens: opening the booking
 * screen from the dashboard, taps that idle the main looper afterwards, waits on a view's text,
 * cancelling the latest dialog, and building or listing booking data through the app client. Every
 * tap helper ends with idle() so the click's posted work has run before the test checks.
 */
package com.lordevia.eztaxi;

import static com.lordevia.eztaxi.DashboardRun.execute;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The map flow tests' steps, beside the dashboard's (DashboardRun) and Screens': the booking
 * screen opened for home, taps, waits for a text, the dialog's Cancel, and data on the backend.
 */
public final class MapFlow {
    private MapFlow() {
    }

    /** Taps "Get home" once the saved places have come, and opens the booking screen it starts. */
    public static MapActivity getHome(DashboardActivity dashboard) {
        // The tap is repeated inside the wait until an activity start is queued, since it starts
        // nothing before the saved places have loaded; peeking leaves the intent for Screens.next
        // to take.
        waitFor("the saved places", () -> {
            tap(dashboard, R.id.tv_get_home);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // The cast fails if the tap started some other screen.
        return (MapActivity) Screens.next(dashboard);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the view shows the text. */
    public static void waitForText(Activity activity, int viewId, String expected) {
        // The description given to waitFor is the expected text in quotes.
        waitFor("\"" + expected + "\"", () -> text(activity, viewId).equals(expected));
    }

    public static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** A tap after the double-tap guard of single-click buttons has passed. */
    public static void tapOnce(Activity activity, int viewId) {
        // Advancing the clock a second first gets past the guard that ignores a quick repeated
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity, viewId);
    }

    /** Taps the Cancel button of the latest dialog. */
    public static void cancelDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same one-second advance precedes the Cancel tap, for the same guard.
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
        // The country code is always SE.
        location.countryCode = "SE";
        location.latitude = lat;
        location.longitude = lng;
        return location;
    }

    /** The user's bookings, newest first. */
    public static List<TaxiBooking> bookings() {
        // A non-2xx answer gives a null body and so a NullPointerException here.
        return execute(TphServices.getsInstance().getTaxiBookings(1, 15)).body().records;
    }
}
