/*
 * Opens the address selection map twice from the profile's home address panel. Each time it
 * returns the map's result to the dashboard with returnResult and checks the profile text after
 * the return. The first pass keeps the address geocoded from the device's position. The second
 * pass moves it by feeding a long press straight into the fragment. The final places() query shows
 * that the second save updated the first place instead of adding another.
 */
package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static com.lordevia.testing.Screens.next;
import static com.lordevia.testing.Screens.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The home address set and then moved from the profile (J41, J42): the address selection map
 * saves a new home place, then updates it, keeping its name and taxi company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class ProfileAddressTest {

    @Test
    public void setThenMoveHome() {
        loggedIn();
        selectCompany("stockholm-taxi");
        locatedAt(59.3301, 18.0581);
        DashboardActivity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // The profile page is opened through the drawer's menu item, as a tap on that item would.
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // With no home place the panel shows the not-set text; waiting for it makes sure the
        // profile has loaded before the panel is tapped.
        waitFor("the profile", () -> text(dashboard, R.id.twHomeAddress).equals(string(R.string.not_set)));

        tap(dashboard, R.id.panelHomeAddress);
        MapActivity map = (MapActivity) next(dashboard);
        assertTrue(shown(map) instanceof SelectAddressFragment);
        waitFor("the address", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        tap(map, R.id.btnNext);
        // The dashboard shows the new home address only after returnResult delivers the map's
        // result.
        returnResult(dashboard, map);
        waitFor("the home address", () -> text(dashboard, R.id.twHomeAddress).equals("Centralplan 15, 111 20 Stockholm"));

        // Moved by a long press on the map.
        tap(dashboard, R.id.panelHomeAddress);
        MapActivity again = (MapActivity) next(dashboard);
        // A new map activity opens for the second pass; the cast fails if any fragment other than
        // the address selection is shown.
        SelectAddressFragment selection = shown(again);
        waitFor("the address", () -> text(again, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        // Calling onMapLongClick directly has the same effect as a long press at these
        // coordinates, and the address shown is then looked up from them.
        selection.onMapLongClick(new com.google.android.gms.maps.model.LatLng(59.3378, 18.0615));
        waitFor("the new address", () -> text(again, R.id.twAddress).equals("Sveavägen 44, 111 34 Stockholm"));
        tap(again, R.id.btnNext);
        returnResult(dashboard, again);
        waitFor("the moved home", () -> text(dashboard, R.id.twHomeAddress).equals("Sveavägen 44, 111 34 Stockholm"));

        List<TaxiUserLocation> places = places();
        // One place, not two: the move updated the saved home and kept its name and company.
        assertEquals(1, places.size());
        assertEquals(string(R.string.home), places.get(0).name);
        assertEquals("stockholm-taxi", places.get(0).taxiCompany.publicId);
    }
}
