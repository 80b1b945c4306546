/*
 * Turns an incoming push message into one of seven typed payload objects by choosing a model class
 * from a type string and deserializing the JSON data with Gson. There are two entry points: one
 * reads the type and data from a key-value map, and the other takes a raw body together with a
 * sender string that serves as the type. Each entry point feeds its own private dispatcher, but
 * both dispatchers map the same type constants to the same classes. Null is returned when input is
 * missing, the type is unknown or the JSON cannot be parsed, so callers must check the result and
 * its runtime class.
 */
package com.lordevia.ezcorelib.eezee.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lordevia.ezcorelib.eezee.model.PushBuyerDetails;
import com.lordevia.ezcorelib.eezee.model.PushBuyerResponseResult;
import com.lordevia.ezcorelib.eezee.model.PushQrTransactionRequest;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.ezcorelib.eezee.model.PushTextMessage;
import com.lordevia.ezcorelib.eezee.model.PushTransactionRequest;
import com.lordevia.ezcorelib.eezee.model.PushTransactionResult;
import com.lordevia.ezcorelib.eezee.transaction.TphConstatnts;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import java.util.Map;

import timber.log.Timber;

public class PushNotificationUtils {

    /**
     * Both the type key and the data key must be present, otherwise null is returned without
     * parsing. An empty map is rejected by the same test.
     */
    public static Object getPushNotificationObject(Map<String, String> pushMessageData) {
        if (pushMessageData.isEmpty() || !pushMessageData.containsKey(TphConstatnts.KEY_TYPE) || !pushMessageData.containsKey(TphConstatnts.KEY_DATA))
            return null;
        String type = pushMessageData.get(TphConstatnts.KEY_TYPE);
        String data = pushMessageData.get(TphConstatnts.KEY_DATA);
        Timber.d("push notification type : [%s1] : data : [%s2]", type, data);
        return processReceivedTPHPush(type, data);

    }

    /**
     * Here the sender string doubles as the push type, and a null or empty body returns null
     * before any parsing.
     */
    public static Object getPushNotificationObject(String messageBody, String from) {
        if (ValidationUtils.isNullOrEmpty(messageBody))
            return null;
        Timber.d("push notification data : %s", messageBody);
        return pushNotificationProcess(messageBody, from);
    }

    private static Object pushNotificationProcess(String data, String from) {
        // A switch on a null String throws NullPointerException, so a null sender is turned into a
        // null result here.
        if (from == null)
            return null;
        Object pushNotificationObject = null;
        // The index stays at -1 when the sender matches none of the seven constants, and the
        // second switch then matches nothing, leaving the result null.
        int pushTypeIndex = -1;

        try {
            switch (from) {
                case TphConstatnts.PUSH_TYPE_TRANSACTION_REQUEST:
                    pushTypeIndex = 0;
                    break;
                case TphConstatnts.PUSH_TYPE_BUYER_RESPONSE_RESULT:
                    pushTypeIndex = 1;
                    break;
                case TphConstatnts.PUSH_TYPE_TRANSACTION_RESULT:
                    pushTypeIndex = 2;
                    break;
                case TphConstatnts.PUSH_TYPE_QR_TRANSACTION_REQUEST:
                    pushTypeIndex = 3;
                    break;
                case TphConstatnts.PUSH_TYPE_TEXT_MESSAGE:
                    pushTypeIndex = 4;
                    break;
                case TphConstatnts.PUSH_TYPE_TAXI_BOOKING_STATUS_UPDATE:
                    pushTypeIndex = 5;
                    break;
                case TphConstatnts.PUSH_TYPE_BUYER_DETAILS:
                    pushTypeIndex = 6;
                    break;
            }

            // A new Gson instance is made for each message. When the data is null or empty,
            // fromJson returns null instead of an object.
            Gson gson = new Gson();
            switch (pushTypeIndex) {
                case 0:
                    pushNotificationObject = gson.fromJson(data, PushTransactionRequest.class);
                    break;
                case 1:
                    pushNotificationObject = gson.fromJson(data, PushBuyerResponseResult.class);
                    break;
                case 2:
                    pushNotificationObject = gson.fromJson(data, PushTransactionResult.class);
                    break;
                case 3:
                    pushNotificationObject = gson.fromJson(data, PushQrTransactionRequest.class);
                    break;
                case 4:
                    pushNotificationObject = gson.fromJson(data, PushTextMessage.class);
                    break;
                case 5:
                    pushNotificationObject = gson.fromJson(data, PushTaxiBookingStatusUpdate.class);
                    break;
                case 6:
                    pushNotificationObject = gson.fromJson(data, PushBuyerDetails.class);
                    break;
            }
        } catch (JsonParseException e) {
            Timber.e(e);
        }

        return pushNotificationObject;
    }


    /**
     * Does the same type-to-class mapping in a single switch on the type string. A new push type
     * must be added both here and in pushNotificationProcess, or the two entry points will
     * disagree.
     */
    private static Object processReceivedTPHPush(String type, String data) {
        if (type == null)
            return null;
        Object pushNotificationObject = null;
        try {
            Gson gson = new Gson();
            // An unrecognized type matches no case and leaves the result null, and a null type is
            // already rejected above.
            switch (type) {
                case TphConstatnts.PUSH_TYPE_TRANSACTION_REQUEST:
                    pushNotificationObject = gson.fromJson(data, PushTransactionRequest.class);
                    break;
                case TphConstatnts.PUSH_TYPE_TRANSACTION_RESULT:
                    pushNotificationObject = gson.fromJson(data, PushTransactionResult.class);
                    break;
                case TphConstatnts.PUSH_TYPE_BUYER_RESPONSE_RESULT:
                    pushNotificationObject = gson.fromJson(data, PushBuyerResponseResult.class);
                    break;
                case TphConstatnts.PUSH_TYPE_QR_TRANSACTION_REQUEST:
                    pushNotificationObject = gson.fromJson(data, PushQrTransactionRequest.class);
                    break;
                case TphConstatnts.PUSH_TYPE_TEXT_MESSAGE:
                    pushNotificationObject = gson.fromJson(data, PushTextMessage.class);
                    break;
                case TphConstatnts.PUSH_TYPE_TAXI_BOOKING_STATUS_UPDATE:
                    pushNotificationObject = gson.fromJson(data, PushTaxiBookingStatusUpdate.class);
                    break;
                case TphConstatnts.PUSH_TYPE_BUYER_DETAILS:
                    pushNotificationObject = gson.fromJson(data, PushBuyerDetails.class);
                    break;
            }
        } catch (JsonParseException e) {
            Timber.e(e);
        }
        return pushNotificationObject;
    }

}
