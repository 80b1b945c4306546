package com.lordevia.ezbuyerlib.fragments.registration;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Registration from the login screen: the form (country from the backend's list, terms read and
 * agreed), then register, log in, add the buyer and accept the terms; the confirmation screen
 * follows and opens the SMS code screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void newAccountIsRegistered() throws Exception {
        Activity login = Screens.launch(LoginActivity.class);
        click(login, R.id.registerTw);
        Activity form = Screens.next(login);

        type(form, R.id.firstName, "Rita");
        type(form, R.id.lastName, "Register");
        type(form, R.id.etEmail, "rita@example.com");
        Spinner countries = form.findViewById(R.id.spinnerCountries);
        countries.setSelection(1);
        Screens.settle();
        assertEquals("+46", ((TextView) countries.getSelectedView()).getText().toString());
        type(form, R.id.phoneNumber, "0705555555");
        type(form, R.id.password, "Secret12");
        type(form, R.id.passwordConfirm, "Secret12");

        click(form, R.id.twAgreement);
        Activity terms = Screens.next(form);
        WebView page = terms.findViewById(R.id.pdfViewer);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        click(terms, R.id.agreeButton);
        Screens.returnResult(form, terms);
        assertTrue(((Switch) form.findViewById(R.id.switchAgreement)).isChecked());

        click(form, R.id.btnRegister);
        assertNotNull(form.findViewById(R.id.enterVerificationCode));
        Activity activation = Screens.next(form);
        assertNotNull(activation.findViewById(R.id.etActivationCode));

        Token token = BuyerDataHolder.getInstance(form).getToken();
        assertEquals("rita@example.com", token.email);
        assertEquals("+46705555555", token.phoneNumber);
        assertFalse(token.phoneNumberConfrmed);
        Buyer buyer = TphServices.getsInstance().getBuyerInfo().execute().body().buyer;
        assertEquals("Rita", buyer.FirstName);
        assertEquals("Register", buyer.LastName);
        assertTrue(TphServices.getsInstance().getClientInfo().execute().body().isAccepted);
    }
}
