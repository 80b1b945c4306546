/*
 * Seeds the backend with an extra London company, copied from the first seeded company, then signs
 * in and follows two assigned bookings. Each booking is opened from a driver-assigned push
 * delivered to DashboardActivity. car finds the driver's marker as the one lying away from both
 * trip ends. Advancing the main looper fifteen seconds lets status polls move that marker. Status
 * pushes are fed through GcmService as Firebase messages, and after the completion push only the
 * two end markers remain. assignedPush reads the status twice before building its intent, so the
 * backend has moved the booking on by the time the screens load it.
 */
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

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
 * car moving towards the pickup with each status poll (west of Greenwich too, and back after a
 * push redraws the map), the push that the trip is complete (status shown, car and polling gone),
 * the receipt shown and e-mailed (none before the booking has loaded), and Close back to the
 * bookings (result 101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlacesGeocoder.class, RunJobsNow.class})
public class BookingDetailsTest {

    @Test
    public void followTheDriverThenTheReceipt() {
        // Beside the seed's companies, one in London, whose cars drive west of Greenwich.
        BackendServer server = Screens.backendSeeded(seed -> {
            // deepCopy leaves the first seeded company untouched. The copy gets its own id, a
            // London position, a zone and an empty fixed-price list.
            JsonObject london = seed.getAsJsonArray("TaxiCompanies").get(0).getAsJsonObject().deepCopy();
            london.getAsJsonObject("Company").addProperty("PublicId", "london-cars");
            london.getAsJsonObject("Company").addProperty("Latitude", 51.5155);
            london.getAsJsonObject("Company").addProperty("Longitude", -0.1420);
            // The zone is a four-corner rectangle whose longitudes are all negative, so every
            // point inside it lies west of Greenwich.
            london.add("Zone", JsonParser.parseString("[{'Latitude':51.3,'Longitude':-0.5},{'Latitude':51.7,'Longitude':-0.5},"
                    + "{'Latitude':51.7,'Longitude':-0.01},{'Latitude':51.3,'Longitude':-0.01}]"));
            // The empty array replaces the copied fixed-price trips, so none of the original
            // company's fixed trips carry over.
            london.add("FixedPriceTrips", new JsonArray());
            seed.getAsJsonArray("TaxiCompanies").add(london);
        });
        Screens.signIn("demo@example.com", "Demo1234");
        selectCompany("stockholm-taxi");
        locatedAt(59.3301, 18.0581);

        // A trip in London: its driver's fixes lie west of Greenwich.
        TaxiUserLocation westPickup = location("Trafalgar Square 1", "WC2N 5DN", "London", 51.5080, -0.1281);
        TaxiUserLocation westDestination = location("Baker Street 221", "NW1 6XE", "London", 51.5238, -0.1586);
        TaxiBooking west = addBooking("london-cars", westPickup, westDestination, false);
        DashboardActivity westDashboard = Robolectric.buildActivity(DashboardActivity.class, assignedPush("london-cars", west)).setup().get();
        // The dashboard forwards the push to the booking's map screen. Its intent is kept so the
        // same screen can be opened twice.
        Intent westIntent = Screens.nextIntent(westDashboard);
        // Opened with the backend out of reach, the booking never loads: no receipt to show yet.
        TestBackend.offline(() -> {
            MapActivity offline = Robolectric.buildActivity(MapActivity.class, westIntent).setup().get();
            shadowOf(offline).clickMenuItem(R.id.action_receipt);
            assertNull(started(offline));
        });
        // Opens the same intent again, this time outside the offline block.
        MapActivity westMap = Screens.launch(MapActivity.class, westIntent);
        BookingDetailsFragment westDetails = shown(westMap);
        waitFor("the car west of Greenwich", () -> car(westDetails, westPickup, westDestination) != null);
        // A negative longitude shows that the car is drawn west of Greenwich.
        assertTrue(car(westDetails, westPickup, westDestination).getPosition().longitude < 0);

        TaxiUserLocation pickup = location("Centralplan 15", "111 20", "Stockholm", 59.33, 18.058);
        TaxiUserLocation destination = location("Drottninggatan 53", "111 21", "Stockholm", 59.3347, 18.063);
        // A short trip within Stockholm, from which the distance and time asserted below are
        // derived.
        TaxiBooking booking = addBooking("stockholm-taxi", pickup, destination, false);

        // The push that the driver is assigned opens the dashboard on the booking.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, assignedPush("stockholm-taxi", booking)).setup().get();
        // The dashboard starts the map screen for the pushed booking, and that screen shows the
        // details fragment.
        MapActivity map = (MapActivity) next(dashboard);
        BookingDetailsFragment details = shown(map);

        waitForText(map, R.id.twStatus, string(R.string.assigned));
        assertEquals("Centralplan 15, 111 20 Stockholm", text(map, R.id.twAddressFrom));
        waitForText(map, R.id.twDistance, "806 m");
        assertEquals("1 mins", text(map, R.id.twEte));
        waitFor("the car", () -> car(details, pickup, destination) != null);
        LatLng start = car(details, pickup, destination).getPosition();
        // Fifteen seconds of main-looper time let the scheduled polls run, after which the car
        // must be nearer the pickup than it was at the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the car to come closer", () -> distance(car(details, pickup, destination).getPosition(), pickup) < distance(start, pickup));

        // The assignment's push again: the map is drawn anew, and the next poll brings the car back.
        statusPush(map, booking, "ASSIGNED", 150, "ASSIGNED", 150);
        // car() searches the markers afresh on every call, because a redraw replaces the markers
        // on the map.
        waitFor("the car again", () -> car(details, pickup, destination) != null);

        // The trip ends and its push comes: the status changes, the car and its polling stop.
        while (!execute(TphServices.getsInstance().getTaxiBookingStatus("stockholm-taxi", booking.id)).body().message.equals("Complete")) {
            idle();
        }
        // The completion push is sent only once the backend reports Complete, so the screen's
        // reload sees a finished trip.
        statusPush(map, booking, "ASSIGNED", 150, "COMPLETE", 300);
        waitForText(map, R.id.twStatus, string(R.string.complete));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Two markers means pickup and destination only: the route has been redrawn without the
        // car.
        waitFor("the route drawn again", () -> details.mMap.getMarkers().size() == 2);
        assertNull(car(details, pickup, destination));

        // Its receipt, e-mailed to the user.
        shadowOf(map).clickMenuItem(R.id.action_receipt);
        HelperActivity receipt = (HelperActivity) next(map);
        // The receipt loads asynchronously, and its text starts with Receipt followed by the
        // reference shown on the map screen.
        waitFor("the receipt", () -> text(receipt, R.id.twReceipt).startsWith("Receipt " + text(map, R.id.twReference)));
        assertEquals("demo@example.com", text(receipt, R.id.etEmail));
        tap(receipt, R.id.btnSendReceipt);
        waitFor("the confirmation", () -> dialogText().contains(string(R.string.receipt_sent)));
        // The backend's last message to the user must begin the same way, which shows that the
        // send reached it.
        assertTrue(server.tph().lastMessage("demo@example.com").startsWith("Receipt " + text(map, R.id.twReference)));

        tap(map, R.id.btnClose);
        assertTrue(map.isFinishing());
        // The test checks the literal result code 101 that the screen sets when it closes.
        assertEquals(101, shadowOf(map).getResultCode());
    }

    /**
     * The push that the company has assigned a driver (after sending the booking on and assigning
     * one, a status step each), for the dashboard.
     */
    private static Intent assignedPush(String companyId, TaxiBooking booking) {
        // The responses are discarded; only the status steps the two reads cause matter.
        execute(TphServices.getsInstance().getTaxiBookingStatus(companyId, booking.id));
        execute(TphServices.getsInstance().getTaxiBookingStatus(companyId, booking.id));
        // The push object is put into the dashboard's intent under the dashboard's own extra key.
        return new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra(DashboardActivity.EXTRA_TAXI_PUSH_NOTIFICATION, new PushTaxiBookingStatusUpdate(companyId,
                        booking.id, "TX000001", "Sent", 101, "Assigned", 150, null, null, 0.0, 0.0));
    }

    /** A status push for the booking on the screen, as Firebase hands it to the app. */
    private static void statusPush(MapActivity map, TaxiBooking booking, String oldStatus, int oldCode, String newStatus, int newCode) {
        // Builds the data Firebase would deliver: a type string and a JSON data string holding the
        // company id, the booking id, the reference read from the screen, and the old and new
        // status and code. The company id is fixed, so this helper fits only the Stockholm
        // bookings.
        Bundle message = new Bundle();
        message.putString("type", "PushTaxiBookingStatusUpdateNotification");
        message.putString("data", "{\"TaxiCompanyId\":\"stockholm-taxi\",\"TaxiBookingId\":\"" + booking.id + "\",\"TaxiBookingReference\":\""
                + text(map, R.id.twReference) + "\",\"OldStatus\":\"" + oldStatus + "\",\"OldStatusCode\":" + oldCode
                + ",\"NewStatus\":\"" + newStatus + "\",\"NewStatusCode\":" + newCode + "}");
        // A newly created GcmService receives the message through onMessageReceived, its entry
        // point for incoming messages.
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }

    /** The car: the marker at neither end of the trip, or null. */
    private static Marker car(BookingDetailsFragment details, TaxiUserLocation pickup, TaxiUserLocation destination) {
        // The first marker more than one metre from both the pickup and the destination counts as
        // the car; if only the end markers remain, the result is null.
        for (Marker m : details.mMap.getMarkers()) {
            if (distance(m.getPosition(), pickup) > 1 && distance(m.getPosition(), destination) > 1) return m;
        }
        return null;
    }

    private static double distance(LatLng point, TaxiUserLocation location) {
        // distanceBetween writes its result into the array, and element 0 holds the distance in
        // metres, widened from float to double.
        float[] meters = new float[1];
        android.location.Location.distanceBetween(point.latitude, point.longitude, location.latitude, location.longitude, meters);
        return meters[0];
    }
}
