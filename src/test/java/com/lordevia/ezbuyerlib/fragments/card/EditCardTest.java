package com.lordevia.ezbuyerlib.fragments.card;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Switch;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stored card's alias and primary flag are changed; its number cannot be. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditCardTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void aliasAndPrimaryAreSaved() {
        BuyerDataHolder holder = Screens.signIn("demo@example.com", "Demo1234");
        Screens.storeCard(holder, "Work", "4111111111111111");
        Card card = Screens.storeCard(holder, "Spare", "5555555555554444");
        assertFalse(card.primaryCard);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.showCardView(host, card);
        Activity screen = Screens.next(host);

        assertEquals("Spare", Screens.text(screen, R.id.etAlias));
        assertEquals("555555******4444", Screens.text(screen, R.id.etCardNumber));
        assertFalse(screen.findViewById(R.id.etCardNumber).isFocusable());
        type(screen, R.id.etAlias, "Private");
        ((Switch) screen.findViewById(R.id.switchPrimary)).setChecked(true);
        click(screen, R.id.btnSave);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Card saved = holder.mBuyerInfo.cards.get(1);
        assertEquals("Private", saved.aliasName);
        assertTrue(saved.primaryCard);
        assertFalse(holder.mBuyerInfo.cards.get(0).primaryCard);
    }
}
