/*
 * Posts a notification built from a NotificationInfo and cancels notifications by id. The tap
 * intent is a one-shot PendingIntent from a TaskStackBuilder, so opening it recreates the parent
 * activity stack beneath the result intent. The icon and title depend on the API level, and
 * vibration and sound are added only when set.
 */
package com.lordevia.ezarchetypelib.notification

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

object AppNotificationManager {
    /**
     * Vibration patterns in milliseconds, alternating wait and vibrate; VIBRATION_400 waits 400
     * ms, then vibrates 400 ms.
     */
    val VIBRATION_400 = longArrayOf(400, 400)
    val VIBRATION_1000 = longArrayOf(1000, 1000)

    fun cancelNotification(context: Context, notificationId: Int) {
        val manager = NotificationManagerCompat.from(context)
        manager.cancel(notificationId)
    }

    fun showNotification(notificationInfo: NotificationInfo) {
        val builder = NotificationCompat.Builder(notificationInfo.applicationContext, notificationInfo.channel)
            .setSmallIcon(notificationInfo.launcherIcon)
            .setPriority(notificationInfo.priority)
            .setContentText(notificationInfo.message)
            .setChannelId(notificationInfo.channel)
            .setAutoCancel(notificationInfo.autoCancel)

        // This setSmallIcon replaces the one above: API 21 and later use the lollipop icon and
        // title, and older versions use the plain ones.
        if(Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(notificationInfo.lollipopLauncherIcon).setContentTitle(notificationInfo.lollipopContentTitle)
        } else {
            builder.setSmallIcon(notificationInfo.launcherIcon).setContentTitle(notificationInfo.contentTitle)
        }

        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(notificationInfo.applicationContext).apply {
            // Add the intent, which inflates the back stack
            addParentStack(notificationInfo.parentStackActivity.java)
            addNextIntent(notificationInfo.resultIntent)
        }

        // The notification id is the request code, so each notification keeps its own pending
        // intent. With FLAG_UPDATE_CURRENT, a repost under the same id gets the newest extras.
        // FLAG_ONE_SHOT lets it fire only once.
        val resultPendingIntent: PendingIntent? =
            stackBuilder.getPendingIntent(
                notificationInfo.notificationID,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )

        builder.setContentIntent(resultPendingIntent)
        // A null vibrationPeriod or soundUri leaves that setting untouched on the builder.
        notificationInfo.vibrationPeriod?.let {
            builder.setVibrate(it)
        }

        notificationInfo.soundUri?.let {
            builder.setSound(it)
        }

        val manager = NotificationManagerCompat.from(notificationInfo.applicationContext)
        // Posting again under the same notificationID replaces the notification already shown.
        manager.notify(notificationInfo.notificationID, builder.build())
    }

}
