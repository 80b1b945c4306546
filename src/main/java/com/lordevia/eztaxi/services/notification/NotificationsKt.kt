/*
 * Holds the intent keys for passing push notifications and converts an incoming push model object
 * into its matching parcelable PushNotification wrapper. NOTIFICATION is the extra key that
 * DefaultPushIntentService reads. The converter never returns null: null and unknown inputs both
 * become a DefaultPushNotification, so callers can always put the result into an intent.
 */
@file:JvmName("NotificationsKt")

package com.lordevia.eztaxi.services.notification

import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezcorelib.eezee.model.PushBuyerResponseResult
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate
import com.lordevia.ezcorelib.eezee.model.PushTextMessage
import com.lordevia.ezcorelib.eezee.model.PushTransactionRequest
import com.lordevia.ezcorelib.eezee.model.PushTransactionResult

const val BROADCAST_NOTIFICATION: String = "com.lordevia.eztaxi.BROADCAST_NOTIFICATION"

const val NOTIFICATION: String = "com.lordevia.eztaxi.NOTIFICATION"

/**
 * Dispatches on the runtime type. For example, a PushTextMessage becomes a TextPushNotification,
 * while a plain String falls to the else branch and yields a DefaultPushNotification with cause
 * "Unknown".
 */
fun transforObjectToPushNotification(obj: Any?): PushNotification =
    if (obj == null) DefaultPushNotification()
    else when (obj) {
        is PushTransactionRequest -> TransactionRequestPushNotification(obj)
        is PushTransactionResult -> TransactionResultPushNotification(obj)
        is PushBuyerResponseResult -> BuyerResponsePushNotification(obj)
        is PushTaxiBookingStatusUpdate -> TaxiBookingStatusUpdatePushNotification(obj)
        is PushTextMessage -> TextPushNotification(obj)
        else -> DefaultPushNotification()
    }
