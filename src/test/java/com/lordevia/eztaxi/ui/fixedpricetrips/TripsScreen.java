/*
 * Shared helpers for the fixed-price trips tests. open reaches the screen the way a user does and
 * returns the created activity. rows, waitForRows, shows and showsText read what is on screen from
 * the views themselves rather than from the adapter, so only rows bound to views are seen.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.next;
import static com.lordevia.testing.Screens.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed-price trips screen as the user reaches it: the dashboard's fixed-price trips entry
 * tapped; and what the screen shows.
 */
final class TripsScreen {
    private TripsScreen() {
    }

    /** The launcher activity and the dashboard it opens; then the dashboard's fixed-price trips entry. */
    static FixedPriceTripsActivity openFromDashboard() {
        return open((DashboardActivity) Screens.appStart());
    }

    static FixedPriceTripsActivity open(DashboardActivity dashboard) {
        // click waits and settles, and next launches the activity the dashboard started, so the
        // returned screen is already created and resumed.
        click(dashboard, R.id.tv_fixed_price_trips);
        return (FixedPriceTripsActivity) next(dashboard);
    }

    /** Each row shown, as "description | from | price". */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.myRecyclerView);
        List<String> rows = new ArrayList<>();
        // Counts only the children currently laid out, not every adapter item, which suits the
        // short lists these tests use.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvDescription) + " | " + text(row, R.id.weatherTemp) + " | " + text(row, R.id.twPrice));
        }
        return rows;
    }

    static List<String> waitForRows(Activity screen, int count) {
        // A row whose description is still empty starts with " |", so requiring text in the first
        // row waits until rows are bound, not merely created.
        waitFor(count + " rows", () -> rows(screen).size() == count && !rows(screen).get(0).startsWith(" |"));
        return rows(screen);
    }

    static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** True when a shown text view of the activity holds exactly this text. */
    static boolean showsText(Activity screen, String text) {
        return showsText(screen.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        // isShown also requires every ancestor to be visible, so text in a hidden panel does not
        // count; the match is exact, not a containment check.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            // Depth-first over this window's view tree only, stopping at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
