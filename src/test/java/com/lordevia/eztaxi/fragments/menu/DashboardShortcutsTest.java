/*
 * Exercises each dashboard shortcut by clicking its view and then checking one of two things.
 * Either it is the Intent the dashboard started next, or, for a refused shortcut, it is the dialog
 * text together with the absence of any new Intent. All state is seeded before the dashboard
 * opens: one saved place of type 0 as home, an office used only as a trip end, and two pinned
 * trips at indices 1 and 2. The second trip uses a company id other than the selected one. Each
 * assertion reads the Intent with started straight after its own click, so the steps depend on
 * this order.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.widget.TextView;

import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard's shortcuts (J12-J14, J16): get home (set) and get to work (not set), the pinned
 * trips (one of another company, refused), pick the pickup on the map, fixed-price trips.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardShortcutsTest {

    @Test
    public void shortcuts() {
        loggedIn();
        selectCompany("stockholm-taxi");
        // The last argument to place is its type. The places test treats 0 as home and 1 as work,
        // so with the office at 2 no work place exists here.
        TaxiUserLocation home = place("Home", 59.3326, 18.0649, 0), office = place("Office", 59.3499, 18.0700, 2);
        addPlace(home);
        addTrip("Morning", home, office, "stockholm-taxi", 1);
        // This trip's company id differs from the selected company, and that difference is what
        // makes its tap refused below.
        addTrip("Weekend", office, home, "goteborg-cab", 2);
        DashboardActivity dashboard = dashboard();
        TextView trip1 = dashboard.findViewById(R.id.twTrip1), trip2 = dashboard.findViewById(R.id.twTrip2);
        waitFor("the pinned trips", () -> trip1.getText().toString().equals("Morning") && trip2.getText().toString().equals("Weekend"));

        // Get home: the booking confirmation with home as the destination; work is not set.
        waitFor("home and work", () -> {
            // Retrying the click inside waitFor covers the time before the places are loaded. The
            // Intent from the successful retry is read off here, so the assertions below look at
            // the one started by the image shortcut.
            dashboard.findViewById(R.id.tv_get_home).performClick();
            return started(dashboard) != null;
        });
        dashboard.findViewById(R.id.image_get_home).performClick();
        Intent getHome = started(dashboard);
        assertEquals(MapActivity.class.getName(), getHome.getComponent().getClassName());
        assertEquals(3, getHome.getIntExtra("VIEW_TYPE_KEY", 0));
        // Home's own latitude must reach the confirmation as the destination Address.
        assertEquals(home.latitude, ((Address) getHome.getParcelableExtra("BUNDLE_ADDRESS_TO")).getLatitude(), 1e-9);
        dashboard.findViewById(R.id.tv_get_to_work).performClick();
        // No place has the work type, so the click starts nothing and a dialog with the not-set
        // description appears instead.
        assertNull(started(dashboard));
        assertTrue(dialogText().contains(string(R.string.location_not_set_description)));

        // Pinned trips: trip 1 is booked again; trip 2 belongs to another company.
        trip1.performClick();
        Intent again = started(dashboard);
        assertEquals(3, again.getIntExtra("VIEW_TYPE_KEY", 0));
        // Repeating a trip passes the whole trip as a Serializable extra, unlike the place
        // shortcuts, which pass an Address parcelable.
        assertEquals("Morning", ((TaxiUserTrip) again.getSerializableExtra("BUNDLE_TRIP")).name);
        dashboard.findViewById(R.id.image_trip_2).performClick();
        assertNull(started(dashboard));
        // The refusal text is the formatted string filled with the other company's display name.
        // The app must therefore resolve that name from the trip's company id.
        assertTrue(dialogText().contains(string(R.string.to_repeat_trip_change_taxi_company, "Goteborg Cab")));

        dashboard.findViewById(R.id.image_select_on_map_view).performClick();
        // Choosing the pickup on the map starts view type 1.
        assertEquals(1, started(dashboard).getIntExtra("VIEW_TYPE_KEY", 0));

        dashboard.findViewById(R.id.tv_fixed_price_trips).performClick();
        // The fixed-price shortcut opens its own activity rather than a map view type.
        assertEquals(FixedPriceTripsActivity.class.getName(), started(dashboard).getComponent().getClassName());
    }
}
