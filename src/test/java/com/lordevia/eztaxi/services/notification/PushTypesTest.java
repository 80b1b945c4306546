/*
 * Checks that the transformer the app installs on the shared push provider maps each message type
 * to its notification class and fills that class's fields from the JSON "data". The helper builds
 * the same extras a received message carries: a string map wrapped under the data-map key. It then
 * calls the transformer directly, so no messaging service runs. Types with no class of their own,
 * unknown types and a missing type all fall back to the default notification.
 */
package com.lordevia.eztaxi.services.notification;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.lordevia.ezarchetypelib.push.AppPushConstProvider;
import com.lordevia.ezarchetypelib.push.DataMapWrapper;
import com.lordevia.ezarchetypelib.push.GcmKt;
import com.lordevia.ezarchetypelib.push.PushNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The app's transformer (set at start) turns a message's "type" and "data" into its push class. */
@RunWith(RobolectricTestRunner.class)
public class PushTypesTest {

    /**
     * The "type" entry is left out of the map when null, so one case covers a message with no type
     * at all; "data" is always put.
     */
    private static PushNotification transform(String type, String data) {
        Map<String, String> map = new HashMap<>();
        if (type != null) map.put("type", type);
        map.put("data", data);
        Bundle extras = new Bundle();
        extras.putParcelable(GcmKt.DATA_MAP, new DataMapWrapper(map));
        // The transformer is read from the provider at call time, so it is whatever the
        // application set there when the runner created it.
        return AppPushConstProvider.INSTANCE.getProvider().getTransformerObjectToPushNotification().invoke(extras);
    }

    @Test
    public void eachTypeBecomesItsNotification() {
        TransactionRequestPushNotification request = (TransactionRequestPushNotification) transform("PushTransactionRequest",
                "{\"Amount\":12.5,\"MerchantName\":\"Cab\",\"TransactionId\":\"t-1\"}");
        assertEquals("Cab", request.getMerchantName());
        assertEquals("t-1", ((TransactionResultPushNotification) transform("PushTransactionResultNotification",
                "{\"TransactionId\":\"t-1\"}")).getTransactionId());
        assertEquals("t-2", ((BuyerResponsePushNotification) transform("PushBuyerResponseResultNotification",
                "{\"TransactionState\":1,\"TransactionId\":\"t-2\"}")).getTransactionId());
        assertEquals("Hello", ((TextPushNotification) transform("PushTextMessage", "{\"Message\":\"Hello\"}")).getMessage());
        assertEquals(TaxiBookingStatusUpdatePushNotification.class, transform("PushTaxiBookingStatusUpdateNotification",
                "{\"OldStatus\":\"SENT\",\"OldStatusCode\":101,\"NewStatus\":\"ASSIGNED\",\"NewStatusCode\":150}").getClass());
        // A type the app knows by name but gives no class of its own yields the default
        // notification, the same as an unknown type.
        assertEquals(DefaultPushNotification.class, transform("PushBuyerDetails", "{}").getClass());
        assertEquals(DefaultPushNotification.class, transform("Unheard", "{}").getClass());
        assertEquals(DefaultPushNotification.class, transform(null, "{}").getClass());
    }
}
