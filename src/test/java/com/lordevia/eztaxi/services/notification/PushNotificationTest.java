/*
 * Feeds push messages straight into GcmService as RemoteMessage bundles and then checks what
 * NotificationManager holds. push creates the service, delivers the message and idles the main
 * looper, so posted work runs before any assertion. The pushes come in order. Two message types
 * that must raise nothing come first. Next is a booking update that raises one notification, whose
 * tap Intent opens the dashboard on Bookings. Last is the same update again once Bookings is
 * showing, which must raise none.
 */
package com.lordevia.eztaxi.services.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lordevia.ezarchetypelib.push.GcmService;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.DashboardActivity;
import com.lordevia.eztaxi.fragments.menu.BookingsFragment;
import com.lordevia.testing.RunJobsNow;
import com.lordevia.testing.Screens;
import com.lordevia.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message as Firebase hands it to the app: a booking status update becomes a notification
 * that opens the dashboard on Bookings; with Bookings open the screen takes it instead; other types
 * raise none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunJobsNow.class)
public class PushNotificationTest {
    /**
     * The booking update payload. Its booking id and reference are what the tap extra and the
     * notification text are checked against, and NewStatus ASSIGNED appears there lower-cased.
     */
    private static final String UPDATE = "{\"TaxiCompanyId\":\"stockholm-taxi\",\"TaxiBookingId\":\"b-7\","
            + "\"TaxiBookingReference\":\"R-7\",\"OldStatus\":\"SENT\",\"OldStatusCode\":101,"
            + "\"NewStatus\":\"ASSIGNED\",\"NewStatusCode\":150}";

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Builds a bundle with from, type and data keys, the shape RemoteMessage reads. The from value
     * is not checked here.
     */
    private static void push(String type, String data) {
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        message.putString("type", type);
        message.putString("data", data);
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // Idling the main looper runs anything the service posted, so the notifications are in
        // place when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingUpdateIsNotifiedAndOpensBookings() {
        Screens.signIn("demo@example.com", "Demo1234");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(manager);
        // After sign-in the channel must exist and carry the app's name.
        assertEquals(Screens.string(R.string.app_name), manager.getNotificationChannel("PRIMARY_CHANNEL").getName());

        push("PushTextMessage", "{\"Message\":\"Hello\"}");
        push("PushTransactionRequest", "{\"Amount\":12.5,\"TransactionId\":\"t-1\"}");
        // Text messages and transaction requests raise no notification.
        assertEquals(0, notifications.size());

        push("PushTaxiBookingStatusUpdateNotification", UPDATE);
        // The notification is found under the shared NOTIFICATION_ID constant.
        Notification notification = notifications.getNotification(DefaultPushIntentServiceKt.NOTIFICATION_ID);
        assertEquals("PRIMARY_CHANNEL", notification.getChannelId());
        assertEquals(Screens.string(R.string.push_notification_booking_new_status, "R-7", "assigned"),
                shadowOf(notification).getContentText());

        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        // A PendingIntent may hold a back stack of Intents, and the last of them is the activity
        // that will be shown.
        Intent open = tap[tap.length - 1];
        assertEquals(DashboardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("b-7", ((PushTaxiBookingStatusUpdate) open.getParcelableExtra("EXTRA_TAXI_PUSH_NOTIFICATION")).getTaxiBookingId());
        // Launching the dashboard with that Intent must put BookingsFragment in the container.
        DashboardActivity dashboard = Screens.launch(DashboardActivity.class, open);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookingsFragment);

        // Clearing first means the zero count below reflects the second update alone. With
        // Bookings open, that update is taken by the screen instead of raising a notification.
        manager.cancelAll();
        push("PushTaxiBookingStatusUpdateNotification", UPDATE);
        assertEquals(0, notifications.size());
    }
}
