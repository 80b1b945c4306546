package com.lordevia.ezbuyerlib.fragments.registration;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Switch;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the registration form refuses, in its order, and declined terms leaving the agreement
 * switch off; an address already taken is refused by the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationValidationTest {
    private Activity form;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void formRefusesMissingOrWrongValues() {
        Activity login = Screens.launch(LoginActivity.class);
        click(login, R.id.registerTw);
        form = Screens.next(login);

        assertRefused(R.string.empty_name);
        type(form, R.id.firstName, "Rita");
        assertRefused(R.string.empty_surname);
        type(form, R.id.lastName, "Register");
        assertRefused(R.string.empty_email);
        type(form, R.id.etEmail, "rita.example.com");
        assertRefused(R.string.invalid_email);
        type(form, R.id.etEmail, "demo@example.com");
        assertRefused(R.string.empty_phone);
        type(form, R.id.phoneNumber, "12");
        assertRefused(R.string.invalid_phone_number);
        type(form, R.id.phoneNumber, "0705555555");
        assertRefused(R.string.enter_password);
        type(form, R.id.password, "Secret12");
        assertRefused(R.string.enter_password_confirmation);
        type(form, R.id.passwordConfirm, "Secret13");
        assertRefused(R.string.password_dont_match);
        type(form, R.id.passwordConfirm, "Secret12");
        assertRefused(R.string.please_accept_terms);

        click(form, R.id.twAgreement);
        Activity terms = Screens.next(form);
        click(terms, R.id.disagreeButton);
        Screens.returnResult(form, terms);
        Switch agreement = form.findViewById(R.id.switchAgreement);
        assertFalse(agreement.isChecked());
        assertFalse(agreement.isEnabled());

        agreement.setChecked(true);
        click(form, R.id.btnRegister);
        assertEquals("Email 'demo@example.com' is already taken.", Screens.message().trim());
    }

    private void assertRefused(int message) {
        click(form, R.id.btnRegister);
        assertEquals(string(message), Screens.message());
        Screens.ok();
    }
}
