/*
 * Drives the card edit screen end to end against the test backend: a signed-in buyer gets two
 * stored cards, the second is opened from the profile list, and its alias and primary switch are
 * changed and saved. The result is checked in two places: the screen must finish with RESULT_OK,
 * and the holder's card list must show the new alias and the primary flag moved off the first
 * card.
 */
package com.lordevia.ezbuyerlib.fragments.card;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Switch;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored card picked on the profile: its alias and primary flag are changed; its number cannot be. */
@RunWith(RobolectricTestRunner.class)
public class EditCardTest {

    @Before
    public void setUp() {
        // Started before each test so that signIn and storeCard below have a backend to talk to.
        TestBackend.start();
    }

    @Test
    public void aliasAndPrimaryAreSaved() {
        BuyerDataHolder holder = Screens.signIn("demo@example.com", "Demo1234");
        Screens.storeCard(holder, "Work", "4111111111111111");
        Card card = Screens.storeCard(holder, "Spare", "5555555555554444");
        // The second stored card starts as not primary, so the later assertTrue shows that the
        // switch changed it.
        assertFalse(card.primaryCard);
        DashboardActivity dashboard = Screens.profile();
        ListView cards = dashboard.findViewById(R.id.listViewCards);
        // Position 1 is the second card, the one stored last; getView builds its row so the click
        // carries a real view.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        Activity screen = Screens.next(dashboard);

        assertEquals("Spare", Screens.text(screen, R.id.etAlias));
        // The number comes back masked: of the sixteen digits, the first six and the last four
        // stay and the middle six become asterisks.
        assertEquals("555555******4444", Screens.text(screen, R.id.etCardNumber));
        // The number field takes no focus, so only the alias and the switch can be edited.
        assertFalse(screen.findViewById(R.id.etCardNumber).isFocusable());
        type(screen, R.id.etAlias, "Private");
        ((Switch) screen.findViewById(R.id.switchPrimary)).setChecked(true);
        click(screen, R.id.btnSave);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Card saved = holder.mBuyerInfo.cards.get(1);
        assertEquals("Private", saved.aliasName);
        assertTrue(saved.primaryCard);
        // Only one card may be primary, so marking index 1 must clear the flag on index 0.
        assertFalse(holder.mBuyerInfo.cards.get(0).primaryCard);
    }
}
