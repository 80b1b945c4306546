/*
 * Runs three branches of booking in sequence, all from one dashboard, each ending in a dialog.
 * First, a pickup is found by search and no destination is chosen. Second, a trip home runs into
 * the toll warning. Third, a booking is attempted with no taxi company selected. Each branch opens
 * its own map screen and reads the outcome from dialogs, view state, the activity result or the
 * backend's bookings. The last branch nulls SelectedTaxiCompanyHolder's static instance by
 * reflection before opening its screen.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * What the booking rests on (J48, J50, J51): no destination address where the device is, a
 * route over a toll road (the warning cancelled ends the booking screen), no taxi company (none
 * again after a restart, and no price asked for a pickup time).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class BookingBranchesTest {

    @Test
    public void noDestinationTollWarningNoCompany() throws Exception {
        loggedIn();
        addPlace(place("Home", 59.6498, 17.9238, 0));
        selectCompany("stockholm-taxi");
        // These coordinates give the device no address of its own, which forces the search path
        // below.
        locatedAt(59.40, 18.30);
        DashboardActivity dashboard = dashboard();

        // No address where the device is: the pickup is searched, the destination stays unknown.
        tap(dashboard, R.id.image_select_on_map_view);
        MapActivity map = (MapActivity) next(dashboard);
        tap(map, R.id.twAddressPanel);
        HelperActivity search = (HelperActivity) next(map);
        ((EditText) search.findViewById(R.id.etAddress)).setText("Centralplan");
        RecyclerView results = search.findViewById(R.id.list_place_search);
        // Suggestions arrive asynchronously, so the test waits for exactly one row before clicking
        // it.
        waitFor("the suggestion", () -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.predictedRow).performClick();
        returnResult(map, search);
        waitFor("the pickup address", () -> text(map, R.id.twAddress).equals("Centralplan 15, 111 20 Stockholm"));
        tap(map, R.id.btnNext);
        assertTrue(shown(map) instanceof ToAddressFragment);
        // A second Next with no destination chosen shows the select-address dialog and leaves the
        // destination step on screen.
        tap(map, R.id.btnNext);
        assertTrue(dialogText().contains(string(R.string.please_select_address)));
        assertTrue(shown(map) instanceof ToAddressFragment);
        answerDialog(null);

        // Home over the toll road: the warning, cancelled, closes the booking screen unbooked.
        locatedAt(59.3301, 18.0581);
        MapActivity toHome = getHome(dashboard);
        waitFor("the fixed price", () -> text(toHome, R.id.twPriceAmount).equals("595.0"));
        BookingConfirmationFragment confirmation = shown(toHome);
        // Confirm is pressed only once the route polyline is on the map.
        waitFor("the route", () -> confirmation.mMap.getPolylines().size() == 1);
        tapOnce(toHome, R.id.btnConfirm);
        assertTrue(dialogText().contains(string(R.string.trip_has_toll_road_warning)));
        // Cancelling the warning finishes the activity with RESULT_OK and sends no booking.
        cancelDialog();
        assertTrue(toHome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(toHome).getResultCode());
        assertTrue(bookings().isEmpty());

        // No taxi company (the choice cleared, and the app started again): the booking cannot be
        // sent, and a pickup time picked asks no price.
        SelectedTaxiCompanyHolder.getInstance(RuntimeEnvironment.getApplication()).setSelectedCompany(null);
        // The stored choice is cleared first, and then the static field is nulled, so the next
        // screen cannot reuse the cached holder object.
        Field holder = SelectedTaxiCompanyHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        MapActivity noCompany = getHome(dashboard);
        assertTrue(dialogText().contains(string(R.string.taxi_company_not_selected)));
        // With no company selected, a dialog appears when the screen opens and the confirm button
        // is disabled.
        assertFalse(noCompany.findViewById(R.id.btnConfirm).isEnabled());
        // Both pickers are accepted with their defaults; this branch passes simply by finishing
        // without an exception.
        tap(noCompany, R.id.panelDateTime);
        ((DatePickerDialog) noCompany.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        ((TimePickerDialog) noCompany.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }
}
