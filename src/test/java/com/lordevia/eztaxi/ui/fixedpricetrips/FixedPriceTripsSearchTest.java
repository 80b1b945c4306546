/*
 * Checks the toolbar search filter. A query matches the description or the pickup text whatever
 * its case, a query with no match shows the no-items layout, and Back first collapses the search
 * instead of leaving the screen. Each query is typed through the search view, and the helper waits
 * until the shown descriptions equal the expected ones.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import static com.lordevia.eztaxi.DashboardRun.loggedIn;
import static com.lordevia.eztaxi.DashboardRun.selectCompany;
import static com.lordevia.eztaxi.ui.fixedpricetrips.TripsScreen.*;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.lordevia.eztaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Issue 8, job 2: the toolbar's search keeps the trips whose description or pickup holds the
 * text, whatever its case; no match shows the empty state; Back closes the search and brings the
 * whole list back.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedPriceTripsSearchTest {

    /** Types the query and waits until the list shows just these trips (by description). */
    private static void search(FixedPriceTripsActivity screen, SearchView search, String query, String... trips) {
        search.setQuery(query, false);
        // Compares only the description part, the text before the first " |", so expected trips
        // are given by description alone; an empty varargs means the list must become empty.
        waitFor("the search for " + query, () -> rows(screen).stream()
                .map(row -> row.substring(0, row.indexOf(" |"))).collect(Collectors.toList()).equals(Arrays.asList(trips)));
    }

    @Test
    public void searchFiltersTheListAndBackClosesIt() throws Exception {
        loggedIn();
        selectCompany("stockholm-taxi");
        FixedPriceTripsActivity screen = openFromDashboard();
        waitForRows(screen, 2);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Expands the search view as a tap on its icon would, so Back later has an expanded search
        // to close.
        search.setIconified(false);
        // Mixed case that matches only the first trip's description shows that matching ignores
        // case.
        search(screen, search, "STATION - arlanda", "Central Station - Arlanda Airport");
        // "terminal" is in the second trip's pickup but in neither description, so this shows the
        // pickup is searched too.
        search(screen, search, "terminal", "Arlanda Airport - Central Station");
        // A query found in neither of this company's trips leaves no rows.
        search(screen, search, "Landvetter");
        waitFor("the empty state", () -> shows(screen, R.id.noItemsFoundLayout));

        screen.onBackPressed();
        assertTrue(search.isIconified());
        assertEquals(2, waitForRows(screen, 2).size());
        waitFor("the empty state to go", () -> !shows(screen, R.id.noItemsFoundLayout));
        // Back only closed the search; the trips screen stays open.
        assertFalse(screen.isFinishing());
    }
}
