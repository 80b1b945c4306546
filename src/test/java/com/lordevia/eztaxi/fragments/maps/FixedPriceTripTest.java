package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.eztaxi.MapFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsActivity;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fixed-price trip booked (J16, J49, J50, J51): pickup and destination start at the trip's
 * places inside their allowed regions, a point outside a region is refused, and the booking
 * costs the trip's price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class FixedPriceTripTest {

    @Test
    public void bookFixedPriceTrip() {
        loggedIn();
        selectCompany("stockholm-taxi");
        locatedAt(59.3347, 18.0630);
        DashboardActivity dashboard = dashboard(null);
        tap(dashboard, R.id.tv_fixed_price_trips);
        FixedPriceTripsActivity trips = next(FixedPriceTripsActivity.class);
        RecyclerView list = trips.findViewById(R.id.myRecyclerView);
        waitUntil("the trips", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        MapActivity map = next(MapActivity.class);

        // Pickup: the trip's place, inside the green region; a point outside it is refused.
        FixedPriceTripFromAddressFragment pickup = shown(map);
        waitForText(map, R.id.twAddress, "Centralplan 15, 111 20 Stockholm");
        assertEquals(1, pickup.mMap.getPolygons().size());
        pickup.onMapLongClick(new LatLng(59.328, 18.0914));
        idle();
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddress));
        assertTrue(texts(map.findViewById(R.id.snackbarCoordinatorLayout)), texts(map.findViewById(R.id.snackbarCoordinatorLayout)).contains(text(R.string.error_msg_allowed_only_in_region)));
        tap(map, R.id.btnNext);

        // Destination: the trip's place at the airport.
        assertTrue(shown(map) instanceof FixedPriceTripToAddressFragment);
        waitForText(map, R.id.twAddress, "Terminalvägen 5, 190 45 Stockholm-Arlanda");
        tap(map, R.id.btnNext);

        // The trip's price, booked.
        assertTrue(shown(map) instanceof BookingConfirmationFragment);
        waitForText(map, R.id.twPriceAmount, "595.0");
        tapOnce(map, R.id.btnConfirm);
        answerDialog(null);
        waitUntil("the booking", () -> !bookings().isEmpty());
        assertEquals(595.0, bookings().get(0).bookingPaymentAmount, 0.001);
        assertEquals("Terminalvägen 5, 190 45 Stockholm-Arlanda", bookings().get(0).destinationLocation.address);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
