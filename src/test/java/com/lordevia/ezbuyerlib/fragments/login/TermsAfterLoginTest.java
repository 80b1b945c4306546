package com.lordevia.ezbuyerlib.fragments.login;

import static com.lordevia.testing.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.AgreementFragment;
import com.lordevia.testing.MainScreen;
import com.lordevia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * An account that has not accepted the client's terms is shown them after login: refusing ends
 * the session, agreeing accepts them at the backend and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TermsAfterLoginTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Screens.backendWith("{'UserName':'new.terms@example.com','Email':'new.terms@example.com','PhoneNumber':'+46702222222',"
                + "'Password':'Terms123','EmailConfirmed':true,'PhoneNumberConfirmed':true,"
                + "'Buyer':{'PublicId':'b-terms','FirstName':'Tove','LastName':'Terms','PhoneNumber':'+46702222222'}}");
    }

    @Test
    public void termsAreShownAndAccepted() {
        MainScreen mainScreen = MainScreen.watch();
        Activity login = Screens.logIn("new.terms@example.com", "Terms123");
        Activity terms = Screens.next(login);
        WebView page = terms.findViewById(R.id.pdfViewer);
        assertEquals(server.getUrl() + "/Terms/TAXI-2020", shadowOf(page).getLastLoadedUrl());
        click(terms, R.id.disagreeButton);
        Screens.returnResult(login, terms);
        assertFalse(BuyerDataHolder.getInstance(login).validate());

        click(login, R.id.btnLogin);
        terms = Screens.next(login);
        page = terms.findViewById(R.id.pdfViewer);
        assertFalse(terms.findViewById(R.id.agreeButton).isEnabled());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        click(terms, R.id.agreeButton);
        assertTrue(terms.isFinishing());
        assertEquals("TAXI-2020", shadowOf(terms).getResultIntent().getStringExtra(AgreementFragment.AGREEMENT_CODE_KEY));
        Screens.returnResult(login, terms);

        mainScreen.await();
        assertTrue(BuyerDataHolder.getInstance(login).validate());
        assertFalse(BuyerDataHolder.getInstance(login).requireAcceptTermsAndConditions());
    }
}
