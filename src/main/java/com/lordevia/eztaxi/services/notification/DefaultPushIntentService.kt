/*
 * Background job that receives a parcelled PushNotification from an intent and shows a system
 * notification for it. Work enters through enqueueWork, then onHandleWork reads the NOTIFICATION
 * extra and passes it to dispatchNotification. Nothing is shown unless BuyerDataHolder validates.
 * Of the notification types, only taxi booking status updates produce a notification, which opens
 * DashboardActivity carrying the raw update.
 */
package com.lordevia.eztaxi.services.notification

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.lordevia.ezarchetypelib.notification.AppNotificationManager
import com.lordevia.ezarchetypelib.notification.NotificationInfo
import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.activities.DashboardActivity

import timber.log.Timber

/**
 * An [JobIntentService] subclass for handling received push notifications.
 */
internal class DefaultPushIntentService : JobIntentService() {

    companion object {
        /**
         * Every call uses the same JOB_ID, so all work for this service shares one job id.
         */
        internal fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, DefaultPushIntentService::class.java, JOB_ID, work)
        }
    }

    /**
     * Unmatched notification types fall through the when and are silently dropped.
     */
    private fun dispatchNotification(notification: PushNotification) {
        if (!BuyerDataHolder.getInstance(applicationContext).validate()) {
            // No valid buyer data, don't do anything
            return
        }

        when (notification) {
            is TaxiBookingStatusUpdatePushNotification -> showBookingStatusNotification(notification)
        }
    }

    /**
     * Builds the notification from the wrapped source rather than from the wrapper's copied
     * fields.
     */
    private fun showBookingStatusNotification(
        notification: TaxiBookingStatusUpdatePushNotification
    ) {
        val update = notification.source
        // A missing booking reference is formatted as an empty string, so the text still renders.
        val notificationText = applicationContext.getString(
            R.string.push_notification_booking_new_status,
            update.taxiBookingReference ?: "",
            update.newStatus.toLowerCase()
        )

        val intent = Intent(applicationContext, DashboardActivity::class.java).apply {
            // The extra holds the underlying update, not the PushNotification wrapper, so
            // DashboardActivity must read it with that type.
            putExtra(DashboardActivity.EXTRA_TAXI_PUSH_NOTIFICATION, update)
        }

        // Every booking notification is shown with the same NOTIFICATION_ID, on the primary
        // channel.
        AppNotificationManager.showNotification(
            NotificationInfo(
                NotificationChannel.PRIMARY_CHANNEL.name,
                notificationText,
                intent,
                applicationContext,
                DashboardActivity::class,
                R.mipmap.ic_launcher,
                applicationContext.getString(R.string.booking_changed),
                R.mipmap.ic_launcher_push,
                applicationContext.getString(R.string.app_name),
                NOTIFICATION_ID
            )
        )
    }

    /**
     * Runs on the JobIntentService worker thread, once for each enqueued intent.
     */
    override fun onHandleWork(intent: Intent) {
        val notification: PushNotification? = intent.getParcelableExtra(NOTIFICATION)
        Timber.e("Received push notification $notification")
        // A missing or unreadable extra ends the work without showing anything.
        if (notification == null) {
            return
        }

        dispatchNotification(notification)
    }
}
