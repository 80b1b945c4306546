/*
 * Checks the list's content and its pull-to-refresh. Rows are compared as "description | from |
 * price" strings built by TripsScreen.rows. The refresh must use the company selected after the
 * screen opened, which is why the second expected list holds a different company's trip.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import static com.lordevia.eztaxi.DashboardRun.loggedIn;
import static com.lordevia.eztaxi.DashboardRun.selectCompany;
import static com.lordevia.eztaxi.ui.fixedpricetrips.TripsScreen.*;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordevia.eztaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Issue 8, job 1: the dashboard opens the selected company's fixed-price trips; pulling the list
 * down loads them again, for the company selected by then.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedPriceTripsListTest {

    @Test
    public void listsTheSelectedCompanysTripsAndRefreshesOnPull() throws Exception {
        loggedIn();
        selectCompany("stockholm-taxi");
        FixedPriceTripsActivity screen = openFromDashboard();

        // Rows keep the backend's order, and the price column shows two decimals followed by the
        // currency code.
        assertEquals(Arrays.asList(
                "Central Station - Arlanda Airport | Centralplan 15, Stockholm, 111 20, SE | 595.00 SEK",
                "Arlanda Airport - Central Station | Arlanda Airport Terminal 5, Stockholm-Arlanda, 190 45, SE | 595.00 SEK"),
                waitForRows(screen, 2));
        assertFalse(shows(screen, R.id.noItemsFoundLayout));
        assertFalse(shows(screen, R.id.includeTryAgainLayout));

        selectCompany("goteborg-cab");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        // Robolectric performs no swipe gesture, so the refresh listener is read from the layout's
        // private field and called directly, running the same code a pull would; the field name is
        // internal to the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(Arrays.asList(
                "City centre - Landvetter Airport | Drottningtorget 5, Goteborg, 411 03, SE | 449.00 SEK"),
                waitForRows(screen, 1));
        // Checks that the refresh indicator is turned off after the reload, not only that the rows
        // changed.
        waitFor("the loader to stop", () -> !swipe.isRefreshing());
    }
}
