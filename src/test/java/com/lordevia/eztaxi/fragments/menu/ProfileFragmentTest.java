/*
 * Checks what the profile fragment shows for a signed-in account, plus two edits made on it.
 * Displayed text is read with Screens.text and stored values through the backend's services. A
 * card is stored and a home place added before Screens.profile opens the dashboard, so both appear
 * on first load. The birthday is edited through the material date picker fragment and the distance
 * unit through a choice dialog. Each edit is checked both on screen and where it is kept.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lordevia.eztaxi.DashboardRun;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.ezbuyerlib.data_holders.LocalSettingsDataHolder;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile in the dashboard: the buyer's name, birthday, e-mail and phone, the home address
 * (the work address not set), the cards; the birthday changed with the date picker and the
 * distance unit chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void setUp() {
        // The backend starts before each test, so the sign-in has something to talk to.
        TestBackend.start();
    }

    @Test
    public void profileShowsTheAccount() throws Exception {
        // storeCard takes the result of signIn and saves one card with the alias Work.
        Screens.storeCard(Screens.signIn("demo@example.com", "Demo1234"), "Work", "4111111111111111");
        TaxiUserLocation home = DashboardRun.place("Home", 59.3326, 18.0649, 0);
        DashboardRun.addPlace(home);
        DashboardActivity dashboard = Screens.profile();

        assertEquals("Dana Demo", text(dashboard, R.id.twName));
        // The expected birthday goes through the same parse and localize helpers used for display.
        // The check therefore does not depend on the device's date format.
        assertEquals(DateUtils.getLocalizedDate(ServerDateUtils.parseServerDateNoZone("1990-05-04T00:00:00")), text(dashboard, R.id.twBirthday));
        assertEquals("demo@example.com", text(dashboard, R.id.twEmail));
        assertEquals("+46701234567", text(dashboard, R.id.twPhoneNumber));
        assertEquals("Home street 1, Stockholm", text(dashboard, R.id.twHomeAddress));
        // No work place was added, so the not-set string is shown.
        assertEquals(string(R.string.not_set), text(dashboard, R.id.twWorkAddress));
        ListView cards = dashboard.findViewById(R.id.listViewCards);
        assertEquals(1, cards.getAdapter().getCount());
        // A fresh row is built from the adapter to read the card alias.
        assertEquals("Work", ((android.widget.TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.twCardAlias)).getText().toString());

        click(dashboard, R.id.panelBirthday);
        // The picker is found by its tag on the platform fragment manager, not the support one.
        DatePickerDialog picker = (DatePickerDialog) dashboard.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months here are zero-based: 5 selects June, so the stored date becomes 1991-06-06.
        picker.onDayOfMonthSelected(1991, 5, 6);
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        // The buyer is read back from the backend with a blocking call, which proves the change
        // was saved and not only shown.
        Buyer buyer = TphServices.getsInstance().getBuyerInfo().execute().body().buyer;
        assertEquals("1991-06-06", buyer.DateOfBirth.substring(0, 10));
        assertEquals(DateUtils.getLocalizedDate(ServerDateUtils.parseServerDateNoZone(buyer.DateOfBirth)), text(dashboard, R.id.twBirthday));

        assertEquals(string(R.string.distance_unit_metric), text(dashboard, R.id.twDistanceUnit));
        click(dashboard, R.id.panelDistanceUnit);
        // Choice 2 in the dialog is the imperial unit, which is then kept in local settings as the
        // string "imperial".
        DashboardRun.chooseInDialog(2);
        assertEquals(string(R.string.distance_unit_imperial), text(dashboard, R.id.twDistanceUnit));
        assertEquals("imperial", LocalSettingsDataHolder.getInstance(dashboard).getDistanceMeasureSystem());
    }
}
