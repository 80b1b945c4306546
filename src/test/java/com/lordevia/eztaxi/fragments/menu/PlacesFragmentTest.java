/*
 * Walks My places through its context-menu actions on one PlacesFragment. After each change it
 * checks both the ListView adapter and the places stored in the backend. The fragment is opened
 * twice. The first time is from the drawer before any place exists, to see the empty view. The
 * second is through the home screen's shortcut after three places and a location are set, so the
 * list loads with distances. The helpers saved, item and position look places up by name because
 * rows can move when the list reloads, and each step waits for both sides to agree before the next
 * action.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * My places (J15, J25, J27, J29-J32), opened from the dashboard's shortcut: empty list, list with
 * distances from the current location (on a device that writes decimal commas), text filter, rename, set home / work (and the type it has
 * already refused), remove, go to and leave from.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesFragmentTest {

    @Test
    public void myPlacesJobs() {
        // A device whose language writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        // The German locale is set before anything is formatted. The distance pattern below
        // therefore accepts a comma as well as a dot.
        loggedIn();
        selectCompany("stockholm-taxi");
        DashboardActivity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_places, 0);
        PlacesFragment empty = shown(dashboard);
        waitFor("the empty list", () -> empty.getView().findViewById(R.id.emptyViewMyp).getVisibility() == View.VISIBLE);

        // Gym and Cafe Lilla get type 2, and Office gets type 1, the type later refused as already
        // work. None of them is home, so setting home on Gym is allowed.
        addPlace(place("Gym", 59.3400, 18.0600, 2));
        addPlace(place("Office", 59.3499, 18.0700, 1));
        addPlace(place("Cafe Lilla", 59.3300, 18.0700, 2));
        // The location is set only now, after the first visit, so it is the reopened fragment that
        // computes the distances.
        locatedAt(59.3326, 18.0649);
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        // This second visit goes through the places shortcut on the home fragment rather than the
        // drawer.
        shown(dashboard).getView().findViewById(R.id.tv_point_of_interests).performClick();
        PlacesFragment places = shown(dashboard);
        ListView list = places.getView().findViewById(R.id.listViewMyp);
        // A count of three alone is not enough, because the rows can be present before their
        // distances are set. A non-null distance on the first item marks that step as done.
        waitFor("three places with distances", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && ((TaxiUserLocation) list.getAdapter().getItem(0)).distance != null);
        TextView distance = list.getAdapter().getView(0, null, list).findViewById(R.id.twPlaceDistance);
        // A fresh row view is built from the adapter to read the formatted distance, for example
        // "1,2 km" under the German locale. The unit may be metric or imperial.
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("[0-9.,]+ (m|km|ft|mi)"));

        // Text filter on name or address, and clear.
        ((EditText) places.getView().findViewById(R.id.twSearch)).setText("CAF");
        // Upper-case "CAF" matches "Cafe Lilla", so the filter ignores case, and only that place
        // remains.
        waitFor("the filtered list", () -> list.getAdapter().getCount() == 1);
        assertEquals("Cafe Lilla", item(list, 0).name);
        // The clear button must empty the filter and bring back all three rows.
        places.getView().findViewById(R.id.imgClear).performClick();
        waitFor("the whole list", () -> list.getAdapter().getCount() == 3);

        // Rename.
        contextItem(places, list, position(list, "Gym"), R.id.miRename);
        // answerDialog types the new name into the rename dialog and confirms it. Both the list
        // and storage must then show the new name.
        answerDialog("Gym Central");
        waitFor("the renamed place", () -> position(list, "Gym Central") != -1 && saved("Gym Central") != null);

        // Set home; home again and work on the work place are refused.
        contextItem(places, list, position(list, "Gym Central"), R.id.miSetHome);
        // Type 0 is checked both in storage and in the adapter row, which shows the list has
        // reloaded with the change.
        waitFor("the home place", () -> saved("Gym Central").type == 0 && item(list, position(list, "Gym Central")).type == 0);
        // A second set-home on the same place is refused with a dialog whose message joins two
        // strings with a space.
        contextItem(places, list, position(list, "Gym Central"), R.id.miSetHome);
        assertTrue(dialogText().contains(string(R.string.place_is_already_set_as) + " " + string(R.string.place_home)));
        // Office was created with type 1, so set-work on it is refused the same way.
        contextItem(places, list, position(list, "Office"), R.id.miSetWork);
        assertTrue(dialogText().contains(string(R.string.place_is_already_set_as) + " " + string(R.string.place_work)));

        // Go to / leave from.
        contextItem(places, list, position(list, "Office"), R.id.miGoTo);
        // Go to starts view type 3 with the place as the destination Address.
        Intent goTo = started(dashboard);
        assertEquals(3, goTo.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(59.3499, ((Address) goTo.getParcelableExtra("BUNDLE_ADDRESS_TO")).getLatitude(), 1e-9);
        contextItem(places, list, position(list, "Office"), R.id.miLeaveFrom);
        Intent leaveFrom = started(dashboard);
        // Leave from starts view type 2 with the place as the pickup Address and no destination
        // extra.
        assertEquals(2, leaveFrom.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(18.07, ((Address) leaveFrom.getParcelableExtra("BUNDLE_ADDRESS_FROM")).getLongitude(), 1e-9);
        assertFalse(leaveFrom.hasExtra("BUNDLE_ADDRESS_TO"));

        // Remove.
        contextItem(places, list, position(list, "Cafe Lilla"), R.id.miRemove);
        // A null answer confirms the removal dialog without entering any text.
        answerDialog(null);
        waitFor("the removed place", () -> saved("Cafe Lilla") == null && position(list, "Cafe Lilla") == -1);
        assertEquals(2, list.getAdapter().getCount());
        // The old name Gym is gone from storage and the count is two, so the rename replaced the
        // entry instead of adding a new one.
        assertNull(saved("Gym"));
    }

    /**
     * Scans the backend's stored places by name and returns the first match, or null when none
     * matches.
     */
    private static TaxiUserLocation saved(String name) {
        for (TaxiUserLocation place : places()) if (name.equals(place.name)) return place;
        return null;
    }

    /**
     * Reads the adapter item at a position as a TaxiUserLocation.
     */
    private static TaxiUserLocation item(ListView list, int position) {
        return (TaxiUserLocation) list.getAdapter().getItem(position);
    }

    /**
     * Linear scan of the adapter by name, returning -1 when absent. The waits use -1 to mean
     * either not yet shown or already removed.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(item(list, i).name)) return i;
        return -1;
    }
}
