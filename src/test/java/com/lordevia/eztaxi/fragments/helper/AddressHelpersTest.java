/*
 * Walks one signed-in user through every way of choosing a pickup on MapActivity, reading the
 * result each time from the address text view. The test runs with the PlacesGeocoder and
 * RunJobsNow shadows installed. Each helper screen is the HelperActivity taken from the map's next
 * started intent, and returnResult hands its result back to the map. All steps share one map
 * activity, so they must run in this order. The place seeded at the start and the place saved
 * midway must both appear in the places list at the end.
 */
package com.lordevia.eztaxi.fragments.helper;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static com.lordevia.testing.Screens.next;
import static com.lordevia.testing.Screens.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.gms.maps.model.LatLng;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.fragments.maps.MapAddressesFragment;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;
import com.lordevia.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The pickup picked by hand (J47 with J54, J55): a long press on the map before the first fix (the
 * fix taken on coming back to the screen), an address typed in (not found, street missing,
 * found), one typed in and saved as a place, and one of my places chosen from the list (its screen
 * recreated on the way).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class AddressHelpersTest {

    @Test
    public void manualAddressAndMyPlaces() {
        // Sign-in, a saved place, the chosen company and a location are all set up before the
        // dashboard is built, because the screens read them as they open.
        loggedIn();
        addPlace(place("Gym", 59.3357, 18.0787, 2));
        selectCompany("stockholm-taxi");
        // Location on, with no fix yet.
        locatedAt(59.3301, 18.0581);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Clearing the GPS last known location leaves location on but with no fix, so the map
        // opens with no pickup taken from the device.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DashboardActivity dashboard = dashboard();
        tap(dashboard, R.id.image_select_on_map_view);
        // The map is built through an ActivityController rather than next(), so that the test can
        // later pause, stop and restart the same instance.
        ActivityController<MapActivity> opened = Robolectric.buildActivity(MapActivity.class, Screens.nextIntent(dashboard)).setup();
        MapActivity map = opened.get();

        // A long press on the map picks the pickup there.
        ((MapAddressesFragment) shown(map)).onMapLongClick(new LatLng(59.3347, 18.063));
        // Geocoding the pressed point completes later, so the address is polled with waitFor
        // rather than asserted at once.
        waitFor("the pressed address", () -> text(map, R.id.twAddress).equals("Drottninggatan 53, 111 21 Stockholm"));

        // Away from the screen and back: the fix that came meanwhile is the pickup.
        opened.pause().stop();
        locatedAt(59.3301, 18.0581);
        opened.restart().resume();
        waitFor("the pickup address", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));

        // Typed in: no street, then a street not on the map, then one that is.
        tap(map, R.id.imgManual);
        HelperActivity manual = (HelperActivity) next(map);
        // The manual screen opens with the street of the current pickup already filled in.
        assertEquals("Centralplan", text(manual, R.id.etStreet));
        ((EditText) manual.findViewById(R.id.etStreet)).setText("");
        // An empty street is rejected with a dialog before any lookup, so a direct assert on the
        // dialog text is enough here.
        tap(manual, R.id.btnSubmit);
        assertTrue(dialogText().contains(string(R.string.empty_street_name)));
        answerDialog(null);
        type(manual, "Storgatan", "1", "Stockholm");
        tap(manual, R.id.btnSubmit);
        // The not-found dialog appears only after the address lookup has run, hence waitFor.
        waitFor("not found", () -> dialogText().contains(string(R.string.no_address_found)));
        answerDialog(null);
        type(manual, "Drottninggatan", "53", "Stockholm");
        tap(manual, R.id.btnSubmit);
        // returnResult delivers the helper's result to the map, and the typed address becomes the
        // pickup.
        returnResult(map, manual);
        waitFor("the typed address", () -> text(map, R.id.twAddress).equals("Drottninggatan 53, 111 21 Stockholm"));

        // Typed in and saved as a place on the way.
        tap(map, R.id.imgManual);
        HelperActivity saving = (HelperActivity) next(map);
        type(saving, "Sveavägen", "44", "Stockholm");
        ((Switch) saving.findViewById(R.id.switchAddToPlaces)).setChecked(true);
        // With the add-to-places switch on, submit asks for a name before it returns, and the name
        // given is the one that gets stored.
        tap(saving, R.id.btnSubmit);
        waitFor("the name asked", () -> dialogText().contains(string(R.string.save_location)));
        answerDialog("Office");
        returnResult(map, saving);
        waitFor("the saved address", () -> text(map, R.id.twAddress).equals("Sveavägen 44, 111 34 Stockholm"));
        // The saved place is read at index 1, after the seeded Gym at index 0.
        List<TaxiUserLocation> places = places();
        assertEquals("Office", places.get(1).name);
        assertEquals("Sveavägen 44, 111 34 Stockholm", places.get(1).address);

        // One of my places, from the list's screen recreated (as on a rotation) on the way.
        tap(map, R.id.imgPlaces);
        // recreate() rebuilds the screen the way a configuration change would, so the list has to
        // load again afterwards.
        HelperActivity mine = Robolectric.buildActivity(HelperActivity.class, Screens.nextIntent(map)).setup().recreate().get();
        ListView list = mine.findViewById(R.id.listViewMyp);
        // Two entries are expected: the seeded place and the one saved above.
        waitFor("my places", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row order is not assumed. The Gym row's index is found by name, and that same number
        // is passed as both position and id in the click.
        int gym = ((TaxiUserLocation) list.getAdapter().getItem(0)).name.equals("Gym") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(gym, null, list), gym, gym);
        returnResult(map, mine);
        // Choosing a saved place makes its address the pickup.
        waitFor("the place's address", () -> text(map, R.id.twAddress).equals("Östermalmstorg 1, 114 39 Stockholm"));
        // With a pickup set, Next moves the map on to the destination step.
        tap(map, R.id.btnNext);
        assertTrue(shown(map) instanceof com.lordevia.eztaxi.fragments.maps.ToAddressFragment);
    }

    // Fills the street, house number and city fields of the manual-entry screen; the caller still
    // has to tap submit.
    private static void type(HelperActivity manual, String street, String number, String city) {
        ((EditText) manual.findViewById(R.id.etStreet)).setText(street);
        ((EditText) manual.findViewById(R.id.etHouseNumber)).setText(number);
        ((EditText) manual.findViewById(R.id.etCity)).setText(city);
    }
}
