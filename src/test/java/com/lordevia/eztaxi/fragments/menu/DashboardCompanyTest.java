/*
 * Checks the dashboard's company choice against the picker dialog found by its
 * "TaxiCompaniesFragment" tag. With no company chosen the dialog opens by itself and cannot be
 * cancelled. After a pick the dashboard shows the company's name and greeting, and the call button
 * starts a dial intent with the company's number. The caption reopens a cancelable picker with the
 * current company checked. picker waits until the dialog's list holds the expected number of
 * companies, and choose clicks a row by its shown name.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.fragments.dialogs.TaxiCompaniesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The taxi company on the dashboard (J9, J10): with none chosen the picker opens by itself and
 * cannot be dismissed, and calling does nothing; a pick is kept and shown, the call dials the
 * company, and the picker opened again shows the current company and can be changed.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardCompanyTest {

    @Test
    public void pickAndCallTheCompany() {
        loggedIn();
        DashboardActivity dashboard = dashboard();
        TextView company = dashboard.findViewById(R.id.taxi_company), greeting = dashboard.findViewById(R.id.greeting_text);
        // With no company the caption reads "-" and the call button starts nothing, so started
        // returns null.
        assertEquals("-", company.getText().toString());
        dashboard.findViewById(R.id.ivPhoneCall).performClick();
        assertNull(started(dashboard));

        ListView choices = picker(dashboard, 2);
        // The first picker cannot be dismissed, so a company must be chosen before the dashboard
        // can be used.
        assertFalse(((TaxiCompaniesFragment) dashboard.getSupportFragmentManager().findFragmentByTag("TaxiCompaniesFragment")).isCancelable());
        choose(choices, "Goteborg Cab");
        waitFor("the picker to close", () -> dashboard.getSupportFragmentManager().findFragmentByTag("TaxiCompaniesFragment") == null);
        // The pick is stored in SelectedTaxiCompanyHolder as well as shown on screen.
        assertEquals("goteborg-cab", SelectedTaxiCompanyHolder.getInstance(RuntimeEnvironment.getApplication()).getSelectedCompany().publicId);
        assertEquals("Goteborg Cab", company.getText().toString());
        assertEquals(company("goteborg-cab").greetingText, greeting.getText().toString());

        dashboard.findViewById(R.id.ivPhoneCall).performClick();
        Intent dial = started(dashboard);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected dial URI is built from the record that company() returns, so the test does
        // not depend on the number itself.
        assertEquals("tel:" + company("goteborg-cab").phoneNumber, dial.getDataString());

        dashboard.findViewById(R.id.taxi_company_caption).performClick();
        ListView again = picker(dashboard, 2);
        assertTrue(((TaxiCompaniesFragment) dashboard.getSupportFragmentManager().findFragmentByTag("TaxiCompaniesFragment")).isCancelable());
        // The reopened picker has the current company's row checked.
        assertEquals("Goteborg Cab", again.getItemAtPosition(again.getCheckedItemPosition()));
        choose(again, "Stockholm Taxi");
        // The caption changes only after the picker closes, so it is awaited.
        waitFor("the new company", () -> company.getText().toString().equals("Stockholm Taxi"));
    }

    /**
     * Polls until the dialog is added, its view exists and its list has the given count, then
     * looks the dialog up again to return that list.
     */
    private static ListView picker(DashboardActivity dashboard, int companies) {
        waitFor("the company picker", () -> {
            TaxiCompaniesFragment picker = (TaxiCompaniesFragment) dashboard.getSupportFragmentManager().findFragmentByTag("TaxiCompaniesFragment");
            return picker != null && picker.getView() != null && ((ListView) picker.getView().findViewById(R.id.listCompanies)).getCount() == companies;
        });
        return dashboard.getSupportFragmentManager().findFragmentByTag("TaxiCompaniesFragment").getView().findViewById(R.id.listCompanies);
    }

    /**
     * Matches rows by item value, so the adapter's items must be the company names; the test fails
     * if none matches.
     */
    private static void choose(ListView choices, String name) {
        for (int i = 0; i < choices.getCount(); i++) {
            if (name.equals(choices.getItemAtPosition(i))) {
                choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
                return;
            }
        }
        throw new AssertionError("No company " + name);
    }
}
