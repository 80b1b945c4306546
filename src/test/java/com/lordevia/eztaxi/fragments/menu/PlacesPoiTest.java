/*
 * Checks the points-of-interest list on the places screen. Nearby points load for the set
 * location, the filter screen narrows them, and the context menu sends one to booking or into My
 * places. The filter runs in a separate HelperActivity built from the Intent the dashboard
 * started. Its result is then handed back to the dashboard with receiveResult before the list can
 * reload.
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
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.fragments.helper.PoiFilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Points of interest on the places screen (J26, J28, J33): the ones near the current location,
 * narrowed by the filter screen (keyword and radius), go to one, add one to my places.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesPoiTest {

    @Test
    public void pointsOfInterest() {
        loggedIn();
        selectCompany("stockholm-taxi");
        locatedAt(59.3326, 18.0649);
        DashboardActivity dashboard = dashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_places, 0);
        PlacesFragment places = shown(dashboard);
        ListView pois = places.getView().findViewById(R.id.listViewPoi);
        // More than three points are expected unfiltered, so the later count of one shows the
        // filter took effect.
        waitFor("the points of interest", () -> pois.getAdapter() != null && pois.getAdapter().getCount() > 3);
        // The first row's name checks the order of the backend's answer for this location.
        assertEquals("Drottninggatan 53", item(pois, 0).name);

        // The filter screen: museums within a kilometre.
        places.getView().findViewById(R.id.imgFilter).performClick();
        Intent filterIntent = started(dashboard);
        // The filter screen is opened with view type 8.
        assertEquals(8, filterIntent.getIntExtra("VIEW_TYPE_KEY", 0));
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, filterIntent).setup().get();
        PoiFilterFragment filter = shown(helper);
        ((EditText) filter.getView().findViewById(R.id.etCategories)).setText("museum");
        ((EditText) filter.getView().findViewById(R.id.etRadius)).setText("1000");
        // The keyword and a radius of 1000 are typed before Apply. Apply must set RESULT_OK and
        // finish the helper.
        filter.getView().findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
        assertTrue(helper.isFinishing());
        // The result carries a null data Intent, so the filter values reach the places screen by
        // some route other than the result data.
        shadowOf(dashboard).receiveResult(filterIntent, Activity.RESULT_OK, null);
        waitFor("the museums nearby", () -> pois.getAdapter().getCount() == 1 && item(pois, 0).name.equals("Royal Palace"));

        // Go to it, then add it to my places.
        contextItem(places, pois, 0, R.id.miPoiGoTo);
        // Go to turns the point's coordinates into the destination Address, here latitude 59.3268
        // within 1e-6.
        Intent goTo = started(dashboard);
        assertEquals(3, goTo.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(59.3268, ((Address) goTo.getParcelableExtra("BUNDLE_ADDRESS_TO")).getLatitude(), 1e-6);
        contextItem(places, pois, 0, R.id.miPoiMyPlaces);
        ListView mine = places.getView().findViewById(R.id.listViewMyp);
        // My places was empty for this account, so the added point must be its only entry.
        waitFor("the added place", () -> mine.getAdapter().getCount() == 1 && item(mine, 0).name.equals("Royal Palace"));
        // A point added to My places is stored with type 2, neither home nor work.
        assertEquals(2, (int) places().get(0).type);
    }

    /**
     * Reads the adapter item at a position as a TaxiUserLocation.
     */
    private static TaxiUserLocation item(ListView list, int position) {
        return (TaxiUserLocation) list.getAdapter().getItem(position);
    }
}
