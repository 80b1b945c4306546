/*
 * Seeds one saved trip and opens it from the trips list in the drawer, then checks the trip
 * details screen. It then taps Go and expects the confirmation screen in the same activity to
 * carry the same two addresses. The trip, the company and the device position are all set before
 * the dashboard is built, so the list holds exactly that one trip when it loads.
 */
package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static com.lordevia.testing.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * A saved trip opened from the trips list (J36, J46): its addresses, route and price, then Go
 * books it again from the confirmation screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class TripDetailsTest {

    @Test
    public void tripDetailsThenGo() {
        loggedIn();
        selectCompany("stockholm-taxi");
        // The trip is saved for the same company that was just selected.
        addTrip("Museum", location("Centralplan 15", "111 20", "Stockholm", 59.33, 18.058),
                location("Galärvarvsvägen 14", "115 21", "Stockholm", 59.328, 18.0914), "stockholm-taxi", 0);
        locatedAt(59.3301, 18.0581);

        DashboardActivity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_trips, 0);
        ListView list = shown(dashboard).getView().findViewById(R.id.listView);
        // The adapter is set only once the trips load, so the wait checks it for null before
        // counting.
        waitFor("the trip", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so the adapter builds one for position 0 without a
        // view to reuse.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MapActivity map = (MapActivity) next(dashboard);

        assertTrue(shown(map) instanceof TripDetailsFragment);
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddressFrom));
        assertEquals("Galärvarvsvägen 14, 115 21 Stockholm", text(map, R.id.twAddressTo));
        waitFor("the price", () -> text(map, R.id.twPriceCurrency).equals("SEK"));
        assertEquals("99.0", text(map, R.id.twPriceAmount));
        // The travel time is awaited because the route behind it arrives after the details show.
        waitForText(map, R.id.twTime, "3 mins");

        tap(map, R.id.btnGo);
        // Go swaps the fragment inside the same map activity rather than starting another one.
        assertTrue(shown(map) instanceof BookingConfirmationFragment);
        waitFor("the trip's addresses", () -> text(map, R.id.twAddressFrom).equals("Centralplan 15, 111 20 Stockholm")
                && text(map, R.id.twAddressTo).equals("Galärvarvsvägen 14, 115 21 Stockholm"));
    }
}
