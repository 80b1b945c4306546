/*
 * Signs in against the test backend, opens the profile dashboard and switches its drawer between
 * the About and Help pages, checking the toolbar title each time. The Help page shows a loading
 * dialog while its web view loads. The page's WebViewClient closes that dialog, and the test calls
 * the client directly to finish the load.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's About page shows the app's version; Help loads the help page, waiting while it loads. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @Before
    public void setUp() {
        // The backend is started before each test so that sign-in has a server to answer it.
        TestBackend.start();
    }

    @Test
    public void aboutAndHelpShowTheirContent() {
        Screens.signIn("demo@example.com", "Demo1234");
        DashboardActivity dashboard = Screens.profile();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // settle lets the fragment change finish before the views are read.
        Screens.settle();
        assertEquals("1.0", text(dashboard, R.id.app_version));
        assertEquals(string(R.string.about), ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle().toString());

        drawer.getMenu().performIdentifierAction(R.id.nav_menu, 0);
        Screens.settle();
        assertEquals(string(R.string.help), ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle().toString());
        WebView page = dashboard.findViewById(R.id.webview);
        assertEquals("https://live.payments.example/taxiFAQ", shadowOf(page).getLastLoadedUrl());
        // The loading dialog is read before the page finishes, while it must still be showing.
        Dialog loading = Screens.dialog();
        assertTrue(loading.isShowing());
        // Robolectric's web view loads nothing, so the finished callback is invoked by hand to
        // close the dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }
}
