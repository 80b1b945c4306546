package com.lordevia.ezbuyerlib.fragments.card;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new card: number and expiry from the card scanner, the rest typed; tokenization at the card
 * service, then the backend's tokenization complete; the buyer's card list is read again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddCardTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void newCardIsTokenizedAndStored() {
        BuyerDataHolder holder = Screens.signIn("demo@example.com", "Demo1234");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.showCardView(host, null);
        Activity screen = Screens.next(host);

        // The scan button starts card.io's scanner; its result fills number and expiry.
        click(screen, R.id.ivCamera);
        Intent scan = Screens.nextIntent(screen);
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
        Intent scanned = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("5555555555554444", 12, 2030, null, null, null));
        shadowOf(screen).receiveResult(scan, CardIOActivity.RESULT_CARD_INFO, scanned);
        assertEquals("5555 5555 5555 4444", Screens.text(screen, R.id.etCardNumber));
        assertEquals("12/30", Screens.text(screen, R.id.etCardExp));

        type(screen, R.id.etAlias, "Work");
        type(screen, R.id.etCardHolder, "Dana Demo");
        type(screen, R.id.etCardSecCode, "123");
        click(screen, R.id.btnSave);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, holder.mBuyerInfo.cards.size());
        Card card = holder.mBuyerInfo.cards.get(0);
        assertEquals("Work", card.aliasName);
        assertEquals("MASTER", card.cardType);
        assertEquals("555555******4444", card.maskedCardNumber);
        assertEquals(2030, card.expiryYear);
    }
}
