/*
 * Follows one booking through the confirmation screen that getHome opens. It checks the default
 * option rows and price, changes both option groups in the options helper, and moves the pickup to
 * tomorrow with the date and then the time picker. It then reads the confirmed booking back from
 * the backend. rows turns the options list into name/value text pairs, and pick clicks a row and
 * idles so the choice lands before the next step. The final asserts tie each visible change to a
 * field of the sent booking: option ids, payment amount and pickup minute.
 */
package com.lordevia.eztaxi.fragments.helper;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static com.lordevia.testing.Screens.next;
import static com.lordevia.testing.Screens.returnResult;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The booking's options and pickup time changed from the confirmation screen (J50, J56): another
 * vehicle and an extra, shown and priced, the pickup tomorrow, all sent with the booking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class BookingOptionsTest {

    @Test
    public void changeOptionsAndTimeThenBook() {
        loggedIn();
        addPlace(place("Home", 59.3347, 18.0630, 0));
        selectCompany("stockholm-taxi");
        locatedAt(59.3301, 18.0581);
        DashboardActivity dashboard = dashboard();
        MapActivity map = getHome(dashboard);
        // The first price shown is for the default vehicle, before any options change.
        waitFor("the price", () -> text(map, R.id.twPriceAmount).equals("99.0"));
        assertEquals(Arrays.asList("Vehicle:", "Standard car"), rows(map.findViewById(R.id.listViewBookingOptions)));

        tap(map, R.id.panelAdditionalOptions);
        HelperActivity options = (HelperActivity) next(map);
        ViewGroup groups = options.findViewById(R.id.panelOptionGroups);
        // Two option groups are expected. Judging by the rows after saving, the first group holds
        // vehicles and the second holds extras.
        assertEquals(2, groups.getChildCount());
        // Picks the second row of the first group and the first row of the second group; after
        // saving they show as Estate car and Child seat.
        pick(groups.getChildAt(0).findViewById(R.id.listViewOptions), 1);
        pick(groups.getChildAt(1).findViewById(R.id.listViewOptions), 0);
        tap(options, R.id.btnSave);
        returnResult(map, options);

        assertEquals(Arrays.asList("Vehicle:", "Estate car", "Extras:", "Child seat"), rows(map.findViewById(R.id.listViewBookingOptions)));
        // The price changes with the options, so it is awaited rather than read at once; 189.0 is
        // also the amount expected on the sent booking.
        waitFor("the new price", () -> text(map, R.id.twPriceAmount).equals("189.0"));

        // Pickup tomorrow at the same time: the date picker, then the time picker.
        Calendar tomorrow = Calendar.getInstance();
        // Fifteen minutes are added before the day. The hour and minute are overwritten later from
        // the time picker, so the extra minutes only count when they carry the date past midnight.
        tomorrow.add(Calendar.MINUTE, 15);
        tomorrow.add(Calendar.DATE, 1);
        tap(map, R.id.panelDateTime);
        DatePickerDialog date = (DatePickerDialog) map.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Selecting the day and pressing OK closes the date picker; after idling, the time picker
        // is found by its tag.
        date.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) map.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // It offers the time the screen holds (set when it opened, maybe a minute before "now").
        tomorrow.set(Calendar.HOUR_OF_DAY, time.getSelectedTime().getHour());
        tomorrow.set(Calendar.MINUTE, time.getSelectedTime().getMinute());
        time.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        // Both sides are formatted with the app's own date formatter, so locale cannot make them
        // differ.
        assertEquals(DateUtils.getLocalizedDateDefAndTimeShort(tomorrow.getTime()), text(map, R.id.twDateTime));

        // Confirming opens a dialog, which answerDialog(null) answers before the booking goes out.
        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        waitFor("the booking", () -> !bookings().isEmpty());
        TaxiBooking booking = bookings().get(0);
        // The sent option ids are compared as a list, so their order counts as well as their
        // values.
        assertEquals(Arrays.asList(100, 2, 11), booking.selectedBookingOptions);
        assertEquals(189.0, booking.bookingPaymentAmount, 0.001);
        // Both times are cut to whole minutes by dividing their milliseconds by 60,000, so seconds
        // never fail the check. For example, 12:30:59 and 12:30:00 give the same quotient.
        assertEquals(tomorrow.getTimeInMillis() / 60_000, ServerDateUtils.parseServerDate(booking.pickupDateTime).getTime() / 60_000);
    }

    // Clicks the row whose position is also passed as its id, then idles the main looper so the
    // click's handlers finish.
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The texts of the list's rows, in order. */
    private static java.util.List<String> rows(ListView list) {
        // Each row adds two strings, name then value, so n rows give 2n entries. The row views are
        // built fresh from the adapter, not read from the screen.
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            texts.add(((android.widget.TextView) row.findViewById(R.id.twBookingOptionName)).getText().toString());
            texts.add(((android.widget.TextView) row.findViewById(R.id.twBookingOptionValue)).getText().toString());
        }
        return texts;
    }
}
