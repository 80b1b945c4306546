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
import com.lordevia.ezcorelib.utils.ValidationUtils;

import java.util.Map;

import timber.log.Timber;

/**
 * Turns a push payload into a model object chosen by its type name, or null when the type is
 * unknown or the JSON fails to parse.
 */
public class PushNotificationUtils {

    /**
     * The map must hold both "type" and "data", otherwise null is returned. A null map throws.
     */
    public static Object getPushNotificationObject(Map<String, String> pushMessageData) {
        if (pushMessageData.isEmpty() || !pushMessageData.containsKey("type") || !pushMessageData.containsKey("data"))
            return null;
        String type = pushMessageData.get("type");
        String data = pushMessageData.get("data");
        Timber.d("push notification type : [%s1] : data : [%s2]", type, data);
        return processReceivedTPHPush(type, data);

    }

    /**
     * Here the type name comes from `from` and the whole message body is the JSON.
     */
    public static Object getPushNotificationObject(String messageBody, String from) {
        if (ValidationUtils.isNullOrEmpty(messageBody))
            return null;
        Timber.d("push notification data : %s", messageBody);
        return pushNotificationProcess(messageBody, from);
    }

    /**
     * The name is mapped to an index, then the index to a class, so a new type needs a case in
     * both switches. An unknown name leaves -1, which matches no case and returns null.
     */
    private static Object pushNotificationProcess(String data, String from) {
        // Switching on a null String throws NullPointerException, so null is turned away first.
        if (from == null)
            return null;
        Object pushNotificationObject = null;
        int api_point_from = -1;

        try {
            switch (from) {
                case "PushTransactionRequest":
                    api_point_from = 0;
                    break;
                case "PushBuyerResponseResultNotification":
                    api_point_from = 1;
                    break;
                case "PushTransactionResultNotification":
                    api_point_from = 2;
                    break;
                case "PushQrTransactionRequest":
                    api_point_from = 3;
                    break;
                case "PushTextMessage":
                    api_point_from = 4;
                    break;
                case "PushTaxiBookingStatusUpdateNotification":
                    api_point_from = 5;
                    break;
                case "PushBuyerDetails":
                    api_point_from = 6;
                    break;
            }

            Gson gson = new Gson();
            switch (api_point_from) {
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
     * Uses the same type names as pushNotificationProcess, so the two lists must be kept in step.
     */
    private static Object processReceivedTPHPush(String type, String data) {
        // Switching on a null String throws, so a missing type returns null here.
        if (type == null)
            return null;
        Object pushNotificationObject = null;
        try {
            Gson gson = new Gson();
            switch (type) {
                case "PushTransactionRequest":
                    pushNotificationObject = gson.fromJson(data, PushTransactionRequest.class);
                    break;
                case "PushTransactionResultNotification":
                    pushNotificationObject = gson.fromJson(data, PushTransactionResult.class);
                    break;
                case "PushBuyerResponseResultNotification":
                    pushNotificationObject = gson.fromJson(data, PushBuyerResponseResult.class);
                    break;
                case "PushQrTransactionRequest":
                    pushNotificationObject = gson.fromJson(data, PushQrTransactionRequest.class);
                    break;
                case "PushTextMessage":
                    pushNotificationObject = gson.fromJson(data, PushTextMessage.class);
                    break;
                case "PushTaxiBookingStatusUpdateNotification":
                    pushNotificationObject = gson.fromJson(data, PushTaxiBookingStatusUpdate.class);
                    break;
                case "PushBuyerDetails":
                    pushNotificationObject = gson.fromJson(data, PushBuyerDetails.class);
                    break;
            }
        } catch (JsonParseException e) {
            Timber.e(e);
        }
        return pushNotificationObject;
    }

}
