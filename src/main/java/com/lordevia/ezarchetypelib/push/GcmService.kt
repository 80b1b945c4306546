/*
 * Receives Firebase messages and drops those from the old sender id. It wraps the remaining data
 * map in a Bundle, converts it through the provider's transformer into a PushNotification, and
 * sends it as an ordered broadcast limited to the provider's package. New tokens are forwarded to
 * FirebaseTokenManager.
 */
package com.lordevia.ezarchetypelib.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lordevia.ezarchetypelib.action.argsOf
import timber.log.Timber

class GcmService : FirebaseMessagingService()
{
    /**
     * Read during construction, so the provider must be assigned before the service is created, or
     * construction throws.
     */
    val provider = AppPushConstProvider.provider!!

    private fun broadcastNotification(notification: PushNotification, extras: Bundle = Bundle())
    {
        extras.putParcelable(provider.notification, notification)

        val intent = Intent().apply {
            `package` = provider.packageName
            putExtras(extras)
            action = provider.broadcastNotificationAction
        }

        // The initial result code is RESULT_OK. NotificationResultReceiver runs last and calls
        // resultReceiver only if no earlier receiver changed that code.
        sendOrderedBroadcast(intent, null, NotificationResultReceiver(provider.resultReceiver), null, Activity.RESULT_OK, null, extras)
    }

    override fun onMessageReceived(message: RemoteMessage)
    {
        val from = message.from
        val datas = message.data

        Timber.e("***********************************************")
        Timber.e("       FROM = ${from}  DATA = ${datas}")
        Timber.e("***********************************************")

        if (from == provider.oldGcmSenderId)
        {
            Timber.e("Ignoring old GCM SENDER ID")
            return
        }

        val transform = provider.transformerObjectToPushNotification

        val extras = argsOf()
        extras.putParcelable(DATA_MAP, DataMapWrapper(datas))
        val notification = transform(extras)

        Timber.e("Received pushNotification = $notification")

        broadcastNotification(notification)
    }

    override fun onNewToken(token: String)
    {
        super.onNewToken(token)
        FirebaseTokenManager.onNewToken(token, baseContext)
    }
}
