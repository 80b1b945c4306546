/*
 * Checks the weather panel against device state the test controls. The default time zone is forced
 * to UTC, the system clock setting is forced to 24-hour, and no location exists until locatedAt is
 * called. The panel first shows the not-available state. A click made after a location is set
 * fetches and shows a reading, and from then on the panel takes no clicks. Reopening home from the
 * drawer builds a new fragment, which reads the new location again.
 */
package com.lordevia.eztaxi.fragments.menu;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * The dashboard's weather panel (J17): without the location permission it asks for it and a tap
 * asks again; with a fix it shows the weather service's answer for that place (sunrise and sunset
 * in the device's 24-hour time), in Fahrenheit in the United Kingdom.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardWeatherTest {

    @Test
    public void weatherPanel() {
        // A UTC default zone makes the sunset hour predictable enough for the regex below to pin
        // it between 13 and 23.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        loggedIn();
        selectCompany("stockholm-taxi");
        // TIME_12_24 set to "24" makes sunrise and sunset appear without an AM/PM marker, which
        // the strict sunset pattern relies on.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        DashboardActivity dashboard = dashboard();
        View panel = dashboard.findViewById(R.id.weather_view);
        TextView status = dashboard.findViewById(R.id.weatherStatus), temp = dashboard.findViewById(R.id.weatherTemp);
        TextView sunrise = dashboard.findViewById(R.id.weatherSunrise), sunset = dashboard.findViewById(R.id.weatherSunset);
        // No location has been set yet, so the first state is the not-available status, with the
        // tap-to-enable text in the temperature field.
        waitFor("the permission request", () -> status.getText().toString().equals(string(R.string.location_not_available)));
        assertEquals(string(R.string.tap_here_to_enable), temp.getText().toString());

        // Granted, a tap on the panel asks again and the weather of Stockholm comes in.
        locatedAt(59.3326, 18.0649);
        panel.performClick();
        waitFor("Stockholm's weather", () -> temp.getText().toString().endsWith("°C"));
        // The temperature must be a bare number with an optional minus sign followed by the unit,
        // for example -3.5°C or 12°C. The text doubles as the failure message.
        assertTrue(temp.getText().toString(), temp.getText().toString().matches("-?[0-9.]+°C"));
        assertNotEquals(string(R.string.location_not_available), status.getText().toString());
        // The weather description must start with a capital letter.
        assertTrue(Character.isUpperCase(status.getText().charAt(0)));
        assertTrue(sunrise.getText().toString(), sunrise.getText().toString().matches(".*[0-9]{1,2}:[0-9]{2}.*"));
        // The device keeps 24-hour time: Stockholm's sunset, past 13:00 UTC all year, in its hours.
        assertTrue(sunset.getText().toString(), sunset.getText().toString().matches("(1[3-9]|2[0-3]):[0-9]{2}"));
        // Once a reading is shown the click listener is gone, so a second tap cannot start another
        // request.
        assertTrue(!panel.hasOnClickListeners());

        // London: the dashboard opened again takes a fresh reading, shown in Fahrenheit.
        locatedAt(51.5074, -0.1278);
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        // shown returns the new home fragment. Its temperature view is looked up afresh because
        // the earlier reference belongs to the replaced fragment.
        TextView london = shown(dashboard).getView().findViewById(R.id.weatherTemp);
        // The device locale is the same as for Stockholm, so the switch to Fahrenheit comes from
        // the London location itself.
        waitFor("London's weather", () -> london.getText().toString().endsWith("°F"));
    }
}
