/*
 * Removes a stored card through the profile list's context menu and checks both failure and
 * success. The first attempt runs without a connection, and the list keeps both rows. The second
 * runs online: the confirmation names the card, and once it is accepted the list, the holder and
 * the backend all hold only the other card. Both attempts use row 1, so the offline attempt must
 * leave the list unchanged for the second attempt to reach the intended card.
 */
package com.lordevia.ezbuyerlib.fragments.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.DashboardRun;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A card removed from the profile's list (its menu, then the confirmation) is deleted at the backend;
 * without a connection the removal fails and the card stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveCardTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void confirmedRemovalDeletesTheCard() throws Exception {
        BuyerDataHolder holder = Screens.signIn("demo@example.com", "Demo1234");
        Screens.storeCard(holder, "Work", "4111111111111111");
        Screens.storeCard(holder, "Spare", "5555555555554444");
        DashboardActivity dashboard = Screens.profile();
        ListView cards = dashboard.findViewById(R.id.listViewCards);
        // Two rows before any removal: the baseline that both later counts are measured against.
        assertEquals(2, cards.getAdapter().getCount());

        // Without a connection the removal fails, its progress ends and the card stays.
        assertTrue(DashboardRun.contextItem(DashboardRun.shown(dashboard), cards, 1, R.id.miRemove));
        Screens.progressEndsOffline(Screens::ok);
        assertEquals(2, cards.getAdapter().getCount());

        assertTrue(DashboardRun.contextItem(DashboardRun.shown(dashboard), cards, 1, R.id.miRemove));
        // The confirmation dialog names the card, which shows that row 1 is the card stored with
        // the second alias.
        assertTrue(DashboardRun.dialogText().contains("Spare"));
        Screens.ok();

        assertEquals(1, cards.getAdapter().getCount());
        assertEquals(1, holder.mBuyerInfo.cards.size());
        // Asks the backend directly rather than the cached holder, so the deletion is shown to
        // have reached the server and the remaining card is the first one stored.
        assertEquals("Work", TphServices.getsInstance().getCards(holder.mBuyerInfo.buyer.PublicId).execute().body().get(0).aliasName);
    }
}
