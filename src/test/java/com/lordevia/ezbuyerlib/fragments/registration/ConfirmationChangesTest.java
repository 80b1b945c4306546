/*
 * Starting from the confirmation screen of an unconfirmed account, changes the phone number and
 * then the e-mail address through the same input dialog. The new number is saved, reported, and
 * shown as not verified. The new address ends the session: after the result returns to login, the
 * holder no longer validates, and the next login screen, launched from login's intent, has the new
 * address filled in. Finally the backend is asked directly, by logging in with the new address and
 * the old password, to show that both changes were stored and that the new address is unconfirmed.
 */
package com.lordevia.ezbuyerlib.fragments.registration;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the confirmation screen the phone number and the e-mail address can be changed: the new
 * number is shown to be confirmed; a new address signs the user out to a login screen that offers
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationChangesTest {
    /**
     * The seeded values of the UNCONFIRMED account, used to log in and to check the dialog's
     * starting value.
     */
    private static final String EMAIL = "unconfirmed@example.com", PHONE = "+46704444444";

    @Before
    public void setUp() {
        Screens.backendWith(Screens.UNCONFIRMED);
    }

    @Test
    public void phoneAndEmailAreChanged() throws Exception {
        Activity login = Screens.logIn(EMAIL, "Confirm1");
        Activity confirmation = Screens.next(login);

        click(confirmation, R.id.changePhoneNumber);
        EditText phone = Screens.dialog().findViewById(R.id.etData);
        // The dialog opens filled with the current number.
        assertEquals(PHONE, phone.getText().toString());
        phone.setText("+46705550000");
        Screens.ok();
        assertEquals(string(R.string.phone_number_changed_successfully), Screens.message());
        Screens.ok();
        assertEquals("+46705550000", text(confirmation, R.id.phoneNumber));
        // A changed number counts as not verified, even though the screen had just shown it.
        assertEquals(string(R.string.not_verified), text(confirmation, R.id.phoneStatus));

        click(confirmation, R.id.changeEmail);
        ((EditText) Screens.dialog().findViewById(R.id.etData)).setText("ulla@example.org ");
        Screens.ok();
        // The e-mail change reports through a dialog's subCaption, not through the plain message
        // used for the phone.
        assertEquals(string(R.string.email_changed), ((android.widget.TextView) Screens.dialog().findViewById(R.id.subCaption)).getText().toString());
        Screens.ok();
        Screens.returnResult(login, confirmation);
        assertFalse(BuyerDataHolder.getInstance(login).validate());
        Intent next = Screens.nextIntent(login);
        Activity again = Screens.launch(LoginActivity.class, next);
        assertEquals("ulla@example.org", text(again, R.id.etEmail));

        // Logging in with the new address proves the backend stored it, and the token carries both
        // changes.
        Token token = TphServices.getsInstance().loginWithPassword("ulla@example.org", "Confirm1").execute().body();
        assertEquals("+46705550000", token.phoneNumber);
        assertFalse(token.emailConfirmed);
    }
}
