/*
 * Confirms an unconfirmed account step by step and checks the confirmation screen after each
 * refresh. On the phone path the code is resent, the activation screen refuses an empty and a
 * wrong code, and the code the server recorded for the phone completes it. A refresh then shows
 * the phone verified and hides the code entry, but Continue stays hidden while the e-mail is
 * unconfirmed. On the e-mail path the link is resent, taken from the last message the backend sent
 * to the address and opened over HTTP; a refresh then shows both verified along with Continue.
 * Continue is pressed once offline, which must fail and stay, and once online, which reaches the
 * main screen.
 */
package com.lordevia.ezbuyerlib.fragments.registration;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Confirming an account: the SMS code (sent again on request, entered on the activation screen,
 * an empty or wrong one refused) and the e-mail link; the status shown follows the backend's, and
 * Continue goes to the main screen once both are confirmed (and stays when the refresh fails).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest {
    private static final String EMAIL = "unconfirmed@example.com", PHONE = "+46704444444";
    private BackendServer server;

    @Before
    public void setUp() {
        server = Screens.backendWith(Screens.UNCONFIRMED);
    }

    @Test
    public void codeAndLinkConfirmTheAccount() throws Exception {
        Activity login = Screens.logIn(EMAIL, "Confirm1");
        Activity confirmation = Screens.next(login);
        assertEquals(string(R.string.not_verified), text(confirmation, R.id.phoneStatus));
        assertEquals(string(R.string.not_verified), text(confirmation, R.id.emailStatus));
        // Continue stays hidden until both are verified; this check and the two later ones bracket
        // that rule.
        assertEquals(View.GONE, confirmation.findViewById(R.id.panelContinue).getVisibility());

        click(confirmation, R.id.resendVerificationCode);
        assertEquals(string(R.string.verification_code_is_sent), Screens.message());
        Screens.ok();
        click(confirmation, R.id.enterVerificationCode);
        Activity activation = Screens.next(confirmation);
        click(activation, R.id.buttonActivate);
        assertEquals(string(R.string.empty_verification_code), Screens.message());
        Screens.ok();
        type(activation, R.id.etActivationCode, "000000");
        click(activation, R.id.buttonActivate);
        // Six zeros are not the code the server issued, so the backend refuses them; its message
        // is trimmed before the compare.
        assertEquals("Invalid verification code.", Screens.message().trim());
        Screens.ok();
        // The code the server last sent to the phone, the one the resend above produced.
        type(activation, R.id.etActivationCode, server.lastCode(PHONE));
        click(activation, R.id.buttonActivate);
        assertTrue(activation.isFinishing());

        // This refresh reads the status from the backend again before the checks below.
        click(confirmation, R.id.refreshStatus);
        assertEquals(string(R.string.verified), text(confirmation, R.id.phoneStatus));
        assertEquals(View.GONE, confirmation.findViewById(R.id.enterVerificationCode).getVisibility());
        // With only the phone verified, Continue must still be hidden.
        assertEquals(View.GONE, confirmation.findViewById(R.id.panelContinue).getVisibility());

        click(confirmation, R.id.resendVerificationLink);
        assertEquals(string(R.string.verification_link_is_sent), Screens.message());
        Screens.ok();
        // The link is the first run of non-space characters starting with http in the last message
        // sent to the address.
        Matcher link = Pattern.compile("http\\S+").matcher(server.tph().lastMessage(EMAIL));
        assertTrue(link.find());
        HttpURLConnection opened = (HttpURLConnection) new URL(link.group()).openConnection();
        // Opening the link is what confirms the address at the backend, and a 200 response shows
        // it was accepted.
        assertEquals(200, opened.getResponseCode());
        opened.disconnect();
        click(confirmation, R.id.refreshStatus);
        assertEquals(string(R.string.verified), text(confirmation, R.id.emailStatus));
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.panelContinue).getVisibility());

        // Continue without a connection: the refresh fails, its message shows (the status polls
        // may fail beside it), the screen stays.
        TestBackend.offline(() -> click(confirmation, R.id.btnContinue));
        // Several dialogs may be showing, so any open dialog with the network error message
        // satisfies the check, not one particular dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.dialogMsg) != null
                && string(R.string.network_error).equals(((TextView) d.findViewById(R.id.dialogMsg)).getText().toString())));
        assertFalse(confirmation.isFinishing());

        // Back online, the same button refreshes without error and the main screen opens.
        click(confirmation, R.id.btnContinue);
        Screens.awaitDashboard();
        assertTrue(BuyerDataHolder.getInstance(login).emailAndPhoneAreConfirmed());
    }
}
