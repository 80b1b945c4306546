/*
 * Drives the dashboard's destination search under Robolectric. Helpers from DashboardRun log in,
 * pick the company and set the device location, then the test clicks the search view and reads the
 * Intent the dashboard started. That one Intent is replayed into two HelperActivity screens. The
 * first is torn down while its suggestion lookup is held back by the backend's monitor. The second
 * is a live screen whose suggestion list is laid out and tapped. The outcome is checked on the
 * Intent the helper starts and on the helper's own finish state and result code.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.fragments.helper.DashboardAutocompleteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Search a destination from the dashboard (J11): the search screen opens with the company's
 * greeting as its hint and the current location for the suggestions (left before they come, their
 * answer is dropped); a picked suggestion opens the booking confirmation with it as the
 * destination, and the search screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardSearchTest {

    @Test
    public void searchADestination() {
        BackendServer server = loggedIn();
        selectCompany("stockholm-taxi");
        locatedAt(59.3326, 18.0649);
        DashboardActivity dashboard = dashboard();
        TextView temp = dashboard.findViewById(R.id.weatherTemp);
        // A Celsius reading is the sign that the location set by locatedAt has reached the
        // dashboard. The search is opened only after that, so LOCATION_KEY below can be expected
        // to hold 59.3326.
        waitFor("the location", () -> temp.getText().toString().endsWith("°C"));

        dashboard.findViewById(R.id.search_view).performClick();
        // started returns the Intent the dashboard launched. It is reused to build both
        // HelperActivity instances below, so both get the same view type and location.
        Intent search = started(dashboard);
        assertEquals(4, search.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(59.3326, ((Location) search.getParcelableExtra("LOCATION_KEY")).getLatitude(), 1e-9);

        // Left while its suggestions are on the way (the backend answers under its lock, held
        // until the screen is gone): their late answer finds no screen and is dropped.
        ActivityController<HelperActivity> left = Robolectric.buildActivity(HelperActivity.class, search).setup();
        // Pause, stop and destroy all complete inside the block. Any suggestion response can
        // therefore only arrive after the screen is gone, and the test carries on to a fresh
        // screen with nothing left over from this one.
        synchronized (server) {
            ((EditText) left.get().findViewById(R.id.etAddress)).setText("Centralplan");
            left.pause().stop().destroy();
        }

        // A second screen built from the same Intent must start clean: it shows the hint, with no
        // trace of the text typed into the destroyed one.
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, search).setup().get();
        DashboardAutocompleteFragment fragment = shown(helper);
        EditText field = fragment.getView().findViewById(R.id.etAddress);
        assertEquals("Welcome to Stockholm Taxi", field.getHint().toString());
        assertEquals("", field.getText().toString());

        field.setText("Centralplan");
        RecyclerView suggestions = fragment.getView().findViewById(R.id.list_place_search);
        waitFor("the suggestions", () -> suggestions.getAdapter().getItemCount() > 0);
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 480 by 800 pixels. Without this, findViewHolderForAdapterPosition(0)
        // would have no holder to return.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 480, 800);
        suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.predictedRow).performClick();

        // The one-element array lets the waitFor lambda store the Intent it found, since a lambda
        // may only read effectively final locals.
        Intent[] confirmation = new Intent[1];
        waitFor("the booking confirmation", () -> (confirmation[0] = started(helper)) != null);
        assertEquals(MapActivity.class.getName(), confirmation[0].getComponent().getClassName());
        assertEquals(3, confirmation[0].getIntExtra("VIEW_TYPE_KEY", 0));
        // The tolerance of 1e-6 means the picked suggestion's latitude must equal 59.33 to within
        // a millionth of a degree.
        assertEquals(59.33, ((Address) confirmation[0].getParcelableExtra("BUNDLE_ADDRESS_TO")).getLatitude(), 1e-6);
        // Finishing with RESULT_OK shows the helper hands off to the confirmation rather than
        // staying on the back stack.
        assertTrue(helper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
    }
}
