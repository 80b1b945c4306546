/*
 * Checks the trips screen's failure path and its recovery. With a selected company the backend
 * cannot load trips for, the first load fails: the screen shows the try-again panel, the generic
 * error text and no rows. After the selected company is switched, tapping try again reloads for
 * the new company and hides the panel.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import static com.lordevia.eztaxi.DashboardRun.loggedIn;
import static com.lordevia.eztaxi.DashboardRun.selectCompany;
import static com.lordevia.eztaxi.ui.fixedpricetrips.TripsScreen.*;
import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 8, job 1's error branch: a failed load shows the try-again panel and the error message;
 * tapping "try again" loads the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedPriceTripsErrorTest {

    @Test
    public void failedLoadOffersTryAgain() throws Exception {
        loggedIn();
        // Sets the holder directly rather than through selectCompany, so the id need not exist in
        // the seeded data; only the id is given and the other fields are null.
        SelectedTaxiCompanyHolder.getInstance(RuntimeEnvironment.getApplication())
                .setSelectedCompany(new TaxiCompany("closed-company", null, null, null));
        FixedPriceTripsActivity screen = openFromDashboard();
        waitFor("the try-again panel", () -> shows(screen, R.id.includeTryAgainLayout));
        String message = screen.getString(com.lordevia.ezarchetypelib.R.string.error_msg_unknown);
        waitFor("the error message", () -> showsText(screen, message));
        assertEquals(0, rows(screen).size());

        // The retry reads the selected company again, so changing it here, before the tap, decides
        // what the second load asks for.
        selectCompany("stockholm-taxi");
        click(screen, R.id.tvTryAgain);
        assertEquals(2, waitForRows(screen, 2).size());
        assertFalse(shows(screen, R.id.includeTryAgainLayout));
    }
}
