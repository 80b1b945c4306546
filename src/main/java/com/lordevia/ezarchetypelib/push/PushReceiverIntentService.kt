package com.lordevia.ezarchetypelib.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.app.JobIntentService
import timber.log.Timber

/**
 * An [JobIntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

class PushReceiverIntentService: JobIntentService()
{
    /**
     * Throws at creation if AppPushConstProvider.provider has not been set.
     */
    val provider = AppPushConstProvider.provider!!

    val callback: Handler.Callback = UnhandledMessageCallback

    private fun broadcastNotification(notification: PushNotification, extras: Bundle = Bundle())
    {
        extras.putParcelable(provider.notification, notification)

        val intent = Intent().apply {
            `package` = provider.packageName
            putExtras(extras)
            action = provider.broadcastNotificationAction
        }

        // Same contract as GcmService: resultReceiver runs only if the code is still RESULT_OK at
        // the end.
        sendOrderedBroadcast(intent, null, NotificationResultReceiver(provider.resultReceiver), null, Activity.RESULT_OK, null, extras)
    }

    /**
     * Turns the work extras into a push notification and broadcasts it.
     */
    override fun onHandleWork(intent: Intent)
    {
        val extras: Bundle? = intent.extras
        // Work without extras is dropped without logging or broadcasting.
        extras?.let { ex ->
            val transform = provider.transformerObjectToPushNotification
            val notification = transform(ex)
            Timber.d("Result push notification object = $notification")

            // Broadcast the notification
            broadcastNotification(notification)
        }
    }

    companion object
    {
        const val JOB_ID = 123

        /**
         * Queues the given work for this service.
         */

        internal fun enqueueWork(context: Context, work: Intent)
        {
            enqueueWork(context, PushReceiverIntentService::class.java, JOB_ID, work)
        }
    }
}
