/*
 * Covers an account that has no buyer yet. Login leads to the add-buyer screen, which is built
 * from login's outgoing intent and recreated before use to show it survives a configuration
 * change. Submit is pressed three times: with no names the first name is refused, with a blank
 * last name that is refused next, and with both set the screen finishes. Its result goes back to
 * login, which must then start the main screen with the profile redirect extra and leave both
 * names in the holder.
 */
package com.lordevia.ezbuyerlib.fragments.login;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.BuyerHelperActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An account without a buyer is asked for the buyer's name after login (both names required, the
 * screen recreated on the way); the buyer is added and the main screen opens on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBuyerAfterLoginTest {

    @Before
    public void setUp() {
        // The seeded user has confirmed e-mail and phone and has accepted the terms, but has no
        // buyer record, so the buyer step is the only one login stops at.
        Screens.backendWith("{'UserName':'no.buyer@example.com','Email':'no.buyer@example.com','PhoneNumber':'+46703333333',"
                + "'Password':'Buyer123','EmailConfirmed':true,'PhoneNumberConfirmed':true,'AcceptedTerms':'TAXI-2020'}");
    }

    @Test
    public void missingBuyerIsAdded() {
        Activity login = Screens.logIn("no.buyer@example.com", "Buyer123");
        // The screen is recreated (as on a rotation) before the names are sent.
        Activity addBuyer = Robolectric.buildActivity(BuyerHelperActivity.class, Screens.nextIntent(login)).setup().recreate().get();
        Screens.settle();

        click(addBuyer, R.id.btnSubmit);
        assertEquals(string(R.string.please_enter_first_name), Screens.message());
        Screens.ok();
        type(addBuyer, R.id.firstName, "Nils");
        // A single space counts as empty, so the last name is still refused.
        type(addBuyer, R.id.lastName, " ");
        click(addBuyer, R.id.btnSubmit);
        assertEquals(string(R.string.please_enter_last_name), Screens.message());
        Screens.ok();
        type(addBuyer, R.id.lastName, "Nobuyer");
        click(addBuyer, R.id.btnSubmit);
        assertTrue(addBuyer.isFinishing());
        // Hands the finished screen's result to login, which is what moves login on to the main
        // screen.
        Screens.returnResult(login, addBuyer);

        assertTrue(Screens.awaitDashboard().getBooleanExtra("REDIRECT_TO_USER_PROFILE", false));
        BuyerDataHolder holder = BuyerDataHolder.getInstance(login);
        assertEquals("Nils", holder.mBuyerInfo.buyer.FirstName);
        assertEquals("Nobuyer", holder.mBuyerInfo.buyer.LastName);
    }
}
