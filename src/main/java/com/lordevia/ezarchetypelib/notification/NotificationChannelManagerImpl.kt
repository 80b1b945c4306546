/*
 * Registers notification channels through a NotificationManager that is fetched lazily, on the
 * first channel creation. channelName becomes the channel id and the resolved description string
 * becomes its visible name, following the NotificationChannel(id, name, importance) constructor.
 */
package com.lordevia.ezarchetypelib.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import javax.inject.Inject

class NotificationChannelManagerImpl @Inject constructor(
    val application: Application
) :
    NotificationChannelManager {

    private val notificationManagerLazy: Lazy<NotificationManager> = lazy(NotificationManagerSupplier())

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(info: NotificationChannelInfo) {
        val desc = application.getString(info.channelDescription)
        val channel = NotificationChannel(info.channelName, desc, info.importance)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Does nothing for an empty list or below API 26, where channels do not exist. Creating an id
     * that is already registered adds no duplicate channel.
     */
    override fun createNotificationChannelsIfNecessary(list: List<NotificationChannelInfo>) {
        if(list.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                list.forEach { createNotificationChannel(it) }
            }
        }
    }

    /**
     * Supplies the system NotificationManager to the lazy delegate, so the service lookup runs
     * once.
     */
    private inner class NotificationManagerSupplier : () -> NotificationManager {
        override fun invoke(): NotificationManager {
            return application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }

    private val notificationManager: NotificationManager
        get() {
            return notificationManagerLazy.value
        }


}
