/*
 * Runs every saved-trip action on TripsFragment, reading results from started Intents, dialogs and
 * the backend's trip list through trip. The fragment is first shown empty. The drawer item is then
 * chosen again after three trips are added, so a new fragment loads them. Positions are looked up
 * by name and reused while the order holds. After the failed removal the position is looked up
 * again.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Saved trips (J35-J40) from the drawer: empty list, list, details, go (and the other company's
 * trip refused), pin to the dashboard, rename, remove (and its failure without a connection).
 */
@RunWith(RobolectricTestRunner.class)
public class TripsFragmentTest {

    @Test
    public void savedTripsJobs() {
        loggedIn();
        selectCompany("stockholm-taxi");
        DashboardActivity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_trips, 0);
        TripsFragment empty = shown(dashboard);
        waitFor("the empty list", () -> empty.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // Every place here has type 2, since only the trips matter. Two trips belong to the
        // selected company and one to another company id.
        TaxiUserLocation home = place("Home", 59.3326, 18.0649, 2), work = place("Work", 59.3499, 18.0700, 2);
        addTrip("Commute", home, work, "stockholm-taxi", 0);
        addTrip("Airport", work, place("Arlanda", 59.6498, 17.9238, 2), "stockholm-taxi", 1);
        addTrip("Gothenburg ride", home, work, "goteborg-cab", 0);

        drawer.getMenu().performIdentifierAction(R.id.nav_trips, 0);
        TripsFragment trips = shown(dashboard);
        ListView list = trips.getView().findViewById(R.id.listView);
        waitFor("three trips", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // These positions are taken once, and the steps below rely on them staying put.
        int commute = position(list, "Commute"), other = position(list, "Gothenburg ride");

        // Details: a row tap opens the trip on the map screen (view type 5).
        list.performItemClick(list.getAdapter().getView(commute, null, list), commute, commute);
        // The row click goes through performItemClick with a freshly built row view. It must start
        // view type 5 carrying the serialized trip.
        Intent details = started(dashboard);
        assertEquals(5, details.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals("Commute", ((TaxiUserTrip) details.getSerializableExtra("BUNDLE_TRIP")).name);

        // Go: the selected company's trip opens the booking confirmation; another company's is refused.
        assertTrue(contextItem(trips, list, commute, R.id.miGo));
        // contextItem returned true, meaning the menu item was handled, and the confirmation
        // starts with view type 3.
        assertEquals(3, started(dashboard).getIntExtra("VIEW_TYPE_KEY", 0));
        // The other company's trip is refused with a dialog and starts nothing.
        contextItem(trips, list, other, R.id.miGo);
        assertTrue(dialogText().contains(string(R.string.cannot_repeat_the_trip)));
        assertEquals(null, started(dashboard));

        // Pin to the dashboard as trip 2.
        contextItem(trips, list, commute, R.id.miPinToHome);
        // Choice 2 pins the trip to the second dashboard slot, so the stored trip's index must
        // become 2.
        chooseInDialog(2);
        waitFor("the pinned trip", () -> trip("Commute") != null && trip("Commute").index == 2);

        // Rename.
        int renamed = position(list, "Airport");
        contextItem(trips, list, renamed, R.id.miRename);
        answerDialog("Airport run");
        // The renamed row must keep the position it had before.
        waitFor("the renamed trip", () -> trip("Airport run") != null && position(list, "Airport run") == renamed);

        // Remove without a connection: the request fails and its progress ends.
        contextItem(trips, list, position(list, "Gothenburg ride"), R.id.miRemove);
        // The dialog is confirmed with no connection, and the progress indicator must end. The
        // trip stays, so it can be removed again below.
        Screens.progressEndsOffline(() -> answerDialog(null));

        // Remove.
        contextItem(trips, list, position(list, "Gothenburg ride"), R.id.miRemove);
        // Confirmed again with the connection back, the removal succeeds in both storage and the
        // list.
        answerDialog(null);
        waitFor("the removed trip", () -> trip("Gothenburg ride") == null && list.getAdapter().getCount() == 2);
        // The renamed trip must survive the removal of a different one.
        assertNotNull(trip("Airport run"));
    }

    /**
     * Scans the backend's trips by name and returns the first match, or null.
     */
    private static TaxiUserTrip trip(String name) {
        for (TaxiUserTrip trip : trips()) if (name.equals(trip.name)) return trip;
        return null;
    }

    /**
     * Linear scan of the adapter's TaxiUserTrip items by name, returning -1 when absent.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TaxiUserTrip) list.getAdapter().getItem(i)).name)) return i;
        }
        return -1;
    }
}
