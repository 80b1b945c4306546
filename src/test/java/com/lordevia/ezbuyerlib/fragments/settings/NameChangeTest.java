package com.lordevia.ezbuyerlib.fragments.settings;

import static com.lordevia.testing.Screens.click;
import static com.lordevia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.ProfileActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The buyer's name is changed at the backend (PUT Buyer) and in the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NameChangeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void newNameIsSaved() throws Exception {
        BuyerDataHolder holder = Screens.signIn("demo@example.com", "Demo1234");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.showChangeNameView(host, 2);
        Activity screen = Screens.next(host);
        assertEquals("Dana", Screens.text(screen, R.id.etName));
        assertEquals("Demo", Screens.text(screen, R.id.etSurname));

        type(screen, R.id.etSurname, "Doe");
        click(screen, R.id.btnSubmit);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Doe", holder.mBuyerInfo.buyer.LastName);
        Buyer stored = TphServices.getsInstance().getBuyerInfo().execute().body().buyer;
        assertEquals("Dana", stored.FirstName);
        assertEquals("Doe", stored.LastName);
        assertEquals("1990-05-04", stored.DateOfBirth.substring(0, 10));
    }
}
