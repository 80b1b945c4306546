package com.lordevia.ezbuyerlib.fragments.card;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The new-card form's checks, each one failing on its own, in the order the form makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardFormValidationTest {
    private Activity screen;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void eachCheckStopsTheSave() {
        Screens.signIn("demo@example.com", "Demo1234");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.showCardView(host, null);
        screen = Screens.next(host);

        assertRefused(string(R.string.empty_card_alias), "", "4111111111111111", "Dana", "12/30", "123");
        assertRefused(string(R.string.sorry_card_type_is_not_supported, "Discover"), "Work", "6011111111111117", "Dana", "12/30", "123");
        assertRefused(string(R.string.sorry_card_type_is_not_supported, "DINERS_CLUB"), "Work", "30569309025904", "Dana", "12/30", "123");
        assertRefused(string(R.string.empty_card_holder), "Work", "4111111111111111", "", "12/30", "123");
        assertRefused(string(R.string.empty_card_expiration), "Work", "4111111111111111", "Dana", "", "123");
        assertRefused(string(R.string.invalid_card_number), "Work", "4111111111111112", "Dana", "12/30", "123");
        assertRefused(string(R.string.invalid_card_number), "Work", "411111111111", "Dana", "12/30", "123");
        assertRefused(string(R.string.invalid_card_expiration), "Work", "4111111111111111", "Dana", "13/30", "123");
        assertRefused(string(R.string.expiration_year_in_past), "Work", "4111111111111111", "Dana", "01/20", "123");
        assertRefused(string(R.string.invalid_card_security_code), "Work", "4111111111111111", "Dana", "12/30", "12");

        // Two months back: the month message while the cut-off (a month back) is in the same year.
        Calendar cutoff = Calendar.getInstance();
        cutoff.add(Calendar.MONTH, -1);
        Calendar expired = Calendar.getInstance();
        expired.add(Calendar.MONTH, -2);
        assertRefused(string(cutoff.get(Calendar.YEAR) == expired.get(Calendar.YEAR) ? R.string.expiration_month_in_past
                : R.string.expiration_year_in_past), "Work", "4111111111111111", "Dana",
                new SimpleDateFormat("MM/yy", Locale.ENGLISH).format(expired.getTime()), "123");
    }

    private void assertRefused(String message, String alias, String number, String holder, String expiry, String code) {
        type(screen, R.id.etAlias, alias);
        type(screen, R.id.etCardNumber, number);
        type(screen, R.id.etCardHolder, holder);
        type(screen, R.id.etCardExp, expiry);
        type(screen, R.id.etCardSecCode, code);
        click(screen, R.id.btnSave);
        assertEquals(message, Screens.message());
        assertFalse(screen.isFinishing());
        Screens.ok();
    }
}
