/*
 * Walks one dashboard from the app's start through its drawer: the header shows the signed-in
 * user's e-mail and name, each entry swaps the fragment in the container, and a non-home entry
 * hides the logo and sets the toolbar title. Results delivered by hand from child screens then
 * move it to bookings (code 101) or to the profile, and back is pressed with the drawer open and
 * then closed. The steps share one dashboard, so their order matters: each check depends on the
 * fragment the previous step left.
 */
package com.lordevia.eztaxi.activities;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.ezbuyerlib.fragments.AboutFragment;
import com.lordevia.ezbuyerlib.fragments.WebViewFragment;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.fragments.menu.BookingsFragment;
import com.lordevia.eztaxi.fragments.menu.DashboardFragment;
import com.lordevia.eztaxi.fragments.menu.PlacesFragment;
import com.lordevia.eztaxi.fragments.menu.ProfileFragment;
import com.lordevia.eztaxi.fragments.menu.TripsFragment;
import com.lordevia.testing.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard as the app's start opens it (J2, J6, J7): the drawer's header, each drawer entry,
 * back closing the open drawer, and the results of child screens (101 → bookings, an address
 * picked → profile).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardNavigationTest {

    @Test
    public void drawerHeaderAndResults() {
        loggedIn();
        selectCompany("stockholm-taxi");
        DashboardActivity dashboard = dashboard();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        View header = drawer.getHeaderView(0);
        assertEquals("demo@example.com", ((TextView) header.findViewById(R.id.sidebarEmail)).getText().toString());
        // The header's name is the seeded buyer's first and last name joined by a space.
        assertEquals("Dana Demo", ((TextView) header.findViewById(R.id.sidebarUsername)).getText().toString());
        // The home fragment is shown first, with the logo visible.
        assertTrue(shown(dashboard) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.eezee_logo).getVisibility());

        // Pairs of drawer item id and the fragment class it must show, ending on home so the later
        // steps start from the dashboard fragment.
        Object[][] entries = {{R.id.nav_bookings, BookingsFragment.class}, {R.id.nav_places, PlacesFragment.class},
                {R.id.nav_trips, TripsFragment.class}, {R.id.nav_profile, ProfileFragment.class},
                {R.id.nav_menu, WebViewFragment.class}, {R.id.nav_about, AboutFragment.class}, {R.id.nav_home, DashboardFragment.class}};
        for (Object[] entry : entries) {
            // Triggers the drawer item's action as a tap would.
            drawer.getMenu().performIdentifierAction((Integer) entry[0], 0);
            Fragment shown = shown(dashboard);
            // Exact classes are compared, so a subclass would fail.
            assertEquals(entry[1], shown.getClass());
            // Each screen's loading ends before the next entry replaces it.
            Screens.settle();
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_bookings, 0);
        shown(dashboard);
        // The toolbar title comes from the bookings string resource.
        assertEquals(string(R.string.bookings), ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.eezee_logo).getVisibility());

        // A booking made from the map screen (result 101) lands on the bookings.
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        // The map icon on the home fragment starts a screen whose intent is then used to deliver a
        // result.
        shown(dashboard).getView().findViewById(R.id.image_select_on_map_view).performClick();
        Intent map = started(dashboard);
        // Result 101 for that request switches the dashboard to bookings and checks that drawer
        // entry.
        shadowOf(dashboard).receiveResult(map, 101, null);
        assertTrue(shown(dashboard) instanceof BookingsFragment);
        assertEquals(R.id.nav_bookings, drawer.getCheckedItem().getItemId());

        // An address picked for the profile lands on the profile.
        dashboard.onProfileAddressSelection(null, 0);
        // The screen started by onProfileAddressSelection returns RESULT_OK with an empty intent,
        // and the dashboard shows the profile for it.
        shadowOf(dashboard).receiveResult(started(dashboard), Activity.RESULT_OK, new Intent());
        assertTrue(shown(dashboard) instanceof ProfileFragment);

        // Back closes an open drawer first (the activity stays); with the drawer closed it leaves.
        DrawerLayout layout = dashboard.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once.
        layout.openDrawer(GravityCompat.START, false);
        dashboard.onBackPressed();
        // Advancing the clock a second after back lets any posted closing work run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dashboard.isFinishing());
        layout.closeDrawer(GravityCompat.START, false);
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the drawer closed, back finishes the activity.
        assertTrue(dashboard.isFinishing());
    }
}
