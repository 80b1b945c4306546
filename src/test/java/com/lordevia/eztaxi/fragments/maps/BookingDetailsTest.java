package com.lordevia.eztaxi.fragments.maps;

import static com.lordevia.eztaxi.DashboardRun.*;
import static com.lordevia.testing.Screens.string;
import static com.lordevia.testing.Screens.text;
import static com.lordevia.testing.Screens.waitFor;
import static com.lordevia.eztaxi.MapFlow.*;
import static com.lordevia.testing.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.lordevia.ezarchetypelib.push.GcmService;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.testing.PlacesGeocoder;
import com.lordevia.testing.RunJobsNow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

/**
 * An assigned booking opened from its push (J4, J44, J45, J58): the route's figures, the driver's
 * car moving towards the pickup with each status poll, the push that the trip is complete (status
 * shown, car and polling gone), the receipt shown and e-mailed, and Close back to the bookings
 * (result 101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class BookingDetailsTest {

    @Test
    public void followTheDriverThenTheReceipt() {
        BackendServer server = loggedIn();
        selectCompany("stockholm-taxi");
        TaxiUserLocation pickup = location("Centralplan 15", "111 20", "Stockholm", 59.33, 18.058);
        TaxiBooking booking = addBooking("stockholm-taxi", pickup, location("Drottninggatan 53", "111 21", "Stockholm", 59.3347, 18.063), false);
        // The company sends the booking on and assigns a driver (one status step each).
        execute(TphServices.getsInstance().getTaxiBookingStatus("stockholm-taxi", booking.id));
        execute(TphServices.getsInstance().getTaxiBookingStatus("stockholm-taxi", booking.id));
        locatedAt(59.3301, 18.0581);

        // The push that the driver is assigned opens the dashboard on the booking.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra(DashboardActivity.EXTRA_TAXI_PUSH_NOTIFICATION, new PushTaxiBookingStatusUpdate("stockholm-taxi",
                        booking.id, "TX000001", "Sent", 101, "Assigned", 150, null, null, 0.0, 0.0));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, push).setup().get();
        MapActivity map = (MapActivity) next(dashboard);
        BookingDetailsFragment details = shown(map);

        waitForText(map, R.id.twStatus, string(R.string.assigned));
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddressFrom));
        waitForText(map, R.id.twDistance, "806 m");
        assertEquals("1 mins", text(map, R.id.twEte));
        waitFor("the car", () -> car(details, pickup) != null);
        LatLng start = car(details, pickup).getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the car to come closer", () -> distance(car(details, pickup).getPosition(), pickup) < distance(start, pickup));

        // The trip ends and its push comes: the status changes, the car and its polling stop.
        while (!execute(TphServices.getsInstance().getTaxiBookingStatus("stockholm-taxi", booking.id)).body().message.equals("Complete")) {
            idle();
        }
        Bundle message = new Bundle();
        message.putString("type", "PushTaxiBookingStatusUpdateNotification");
        message.putString("data", "{\"TaxiCompanyId\":\"stockholm-taxi\",\"TaxiBookingId\":\"" + booking.id + "\",\"TaxiBookingReference\":\""
                + text(map, R.id.twReference) + "\",\"OldStatus\":\"ASSIGNED\",\"OldStatusCode\":150,\"NewStatus\":\"COMPLETE\",\"NewStatusCode\":300}");
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived(new RemoteMessage(message));
        waitForText(map, R.id.twStatus, string(R.string.complete));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the route drawn again", () -> details.mMap.getMarkers().size() == 2);
        assertNull(car(details, pickup));

        // Its receipt, e-mailed to the user.
        shadowOf(map).clickMenuItem(R.id.action_receipt);
        HelperActivity receipt = (HelperActivity) next(map);
        waitFor("the receipt", () -> text(receipt, R.id.twReceipt).startsWith("Receipt " + text(map, R.id.twReference)));
        assertEquals("demo@example.com", text(receipt, R.id.etEmail));
        tap(receipt, R.id.btnSendReceipt);
        waitFor("the confirmation", () -> dialogText().contains(string(R.string.receipt_sent)));
        assertTrue(server.tph().lastMessage("demo@example.com").startsWith("Receipt " + text(map, R.id.twReference)));

        tap(map, R.id.btnClose);
        assertTrue(map.isFinishing());
        assertEquals(101, shadowOf(map).getResultCode());
    }

    /** The car: the marker at neither end of the trip, or null. */
    private static Marker car(BookingDetailsFragment details, TaxiUserLocation pickup) {
        for (Marker m : details.mMap.getMarkers()) {
            if (distance(m.getPosition(), pickup) > 1 && !m.getPosition().equals(new LatLng(59.3347, 18.063))) return m;
        }
        return null;
    }

    private static double distance(LatLng point, TaxiUserLocation location) {
        float[] meters = new float[1];
        android.location.Location.distanceBetween(point.latitude, point.longitude, location.latitude, location.longitude, meters);
        return meters[0];
    }
}
