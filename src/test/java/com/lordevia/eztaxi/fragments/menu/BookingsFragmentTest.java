/*
 * Runs the bookings page through one long scenario on a single list. Eighteen seeded bookings load
 * in pages of 15 and then 3, and after that each context menu action is tried. Later steps depend
 * on earlier ones: the same-again checks need the company unselected at first, the trip refusal
 * needs the trip saved just before, and the delete needs the booking already cancelled. count and
 * position skip any rows that are not bookings, so their results hold whatever else the adapter
 * holds.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bookings (J18-J24) from the drawer: empty list, refresh, paging, details, cancel (and its failure
 * without a connection), delete, save
 * pickup as a place, save as a trip (a duplicate refused), same again (no company, another
 * company's booking, the selected company's).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsFragmentTest {

    @Test
    public void bookingsJobs() {
        loggedIn();
        DashboardActivity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_bookings, 0);
        BookingsFragment bookings = shown(dashboard);
        ListView list = bookings.getView().findViewById(R.id.listView);
        View empty = bookings.getView().findViewById(R.id.emptyView);
        // Nothing is seeded yet, so the empty view must show before any booking is added.
        waitFor("the empty list", () -> empty.getVisibility() == View.VISIBLE);

        TaxiUserLocation home = place("Home", 59.3326, 18.0649, 2), work = place("Work", 59.3499, 18.0700, 2);
        TaxiBooking done = addBooking("stockholm-taxi", home, work, true);
        TaxiBooking other = addBooking("goteborg-cab", place("Nordstan", 57.7089, 11.9690, 2), place("Landvetter", 57.6688, 12.2920, 2), false);
        // In order: one done, one for another company, fifteen alike and the latest, 18 in all; a
        // first page of 15 leaves 3 for the second load.
        for (int i = 0; i < 15; i++) addBooking("stockholm-taxi", work, home, false);
        TaxiBooking latest = addBooking("stockholm-taxi", home, work, false);

        // Refresh (the swipe's listener): the newest 15 of 18, then the rest at the end of the list.
        bookings.onRefresh();
        waitFor("the first page", () -> count(list) == 15);
        // The list is given a fixed size and laid out with its last row selected, so the idle
        // scroll state that follows asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        bookings.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> count(list) == 18);

        // Details.
        int row = position(list, latest.id);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent details = started(dashboard);
        // The details intent carries view type 4 and the booking itself; the same-again intent
        // below carries 3.
        assertEquals(4, details.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(latest.id, ((TaxiBooking) details.getSerializableExtra("BUNDLE_BOOKING")).id);

        // Same again without a company, with another company's booking, then with its company.
        contextItem(bookings, list, position(list, latest.id), R.id.miSameAgain);
        assertTrue(dialogText().contains(string(R.string.taxi_company_not_selected)));
        selectCompany("stockholm-taxi");
        contextItem(bookings, list, position(list, other.id), R.id.miSameAgain);
        // Another company's booking is refused with a message that names that company.
        assertTrue(dialogText().contains(string(R.string.to_repeat_booking_change_taxi_company, "Goteborg Cab")));
        // Only with the selected company's own booking is the action expected to return true and
        // start the next screen.
        assertTrue(contextItem(bookings, list, position(list, latest.id), R.id.miSameAgain));
        Intent again = started(dashboard);
        assertEquals(3, again.getIntExtra("VIEW_TYPE_KEY", 0));
        assertEquals(latest.id, ((TaxiBooking) again.getSerializableExtra("BUNDLE_BOOKING")).id);

        // Save the pickup as a place.
        contextItem(bookings, list, position(list, latest.id), R.id.miSaveFrom);
        answerDialog("Front door");
        waitFor("the saved place", () -> dialogText().contains(string(R.string.location_added)));
        // The new place is expected first in places().
        assertEquals("Front door", places().get(0).name);

        // Save as a trip; the same trip again is refused.
        contextItem(bookings, list, position(list, latest.id), R.id.miSaveTrip);
        waitFor("the name prompt", () -> dialogText().contains(string(R.string.name_for_trip)));
        answerDialog("Daily");
        waitFor("the saved trip", () -> dialogText().contains(string(R.string.trip_added)));
        TaxiUserTrip trip = trips().get(0);
        assertEquals("Daily", trip.name);
        assertEquals(home.latitude, trip.locationFrom.latitude, 0);
        // done has the same two places as latest, so saving it repeats the trip named Daily and
        // must be refused.
        contextItem(bookings, list, position(list, done.id), R.id.miSaveTrip);
        waitFor("the refusal", () -> dialogText().contains(string(R.string.trip_already_exists, "Daily")));
        assertEquals(1, trips().size());

        // Cancel without a connection: the request fails and its progress ends.
        contextItem(bookings, list, position(list, latest.id), R.id.miCancel);
        // progressEndsOffline runs the confirmation with no connection and checks that the
        // progress indicator ends after the failure.
        Screens.progressEndsOffline(() -> answerDialog(null));

        // Cancel an active booking: the list reloads with it among the past ones.
        contextItem(bookings, list, position(list, latest.id), R.id.miCancel);
        answerDialog(null);
        // After the cancel the reload again shows 15 bookings, still including latest, now with
        // status code 200.
        waitFor("the cancelled booking", () -> count(list) == 15 && position(list, latest.id) != -1
                && ((TaxiBooking) list.getAdapter().getItem(position(list, latest.id))).bookingStatusCode == 200);

        // Delete a past booking.
        contextItem(bookings, list, position(list, latest.id), R.id.miDelete);
        answerDialog(null);
        // After the delete, a refresh and the second page give 17 of the 18, none of them latest.
        waitFor("the deleted booking", () -> position(list, latest.id) == -1);
        bookings.onRefresh();
        waitFor("the reloaded list", () -> count(list) == 15);
        loadRest(bookings, list);
        waitFor("all pages", () -> count(list) == 17 && position(list, latest.id) == -1);
    }

    /**
     * Repeats the paging steps without measuring again, since the list kept its size from the
     * first page.
     */
    private static void loadRest(BookingsFragment bookings, ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(0, 0, 480, 800);
        bookings.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Counts only TaxiBooking items and returns 0 while no adapter is set, so waitFor can poll
     * before the first load.
     */
    private static int count(ListView list) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TaxiBooking) n++;
        }
        return n;
    }

    /**
     * Returns -1 when the id is absent; unlike count, it needs the adapter already set.
     */
    private static int position(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TaxiBooking && id.equals(((TaxiBooking) item).id)) return i;
        }
        return -1;
    }
}
