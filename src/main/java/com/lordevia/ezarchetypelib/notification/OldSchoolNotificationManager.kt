/*
 * Creates notification channels without injection. The Application is passed on every call, and
 * the same id and name mapping as NotificationChannelManagerImpl is used.
 */
package com.lordevia.ezarchetypelib.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

object OldSchoolNotificationManager {

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(application: Application, mNotificationManager: NotificationManager, info: NotificationChannelInfo) {

        val channelName = info.channelName
        val description = application.getString(info.channelDescription)
        val importance = info.importance
        val mChannel = NotificationChannel(channelName, description, importance)
        mNotificationManager.createNotificationChannel(mChannel)

    }

    /**
     * Unlike the injected version, this looks up the NotificationManager on every call, even for
     * an empty list or below API 26, where no channel is created.
     */
    fun createNotificationChannelsIfNecessary(application: Application, list: List<NotificationChannelInfo>) {
        val mNotificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if(list.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                list.forEach { createChannel(application, mNotificationManager, it) }

            }
        }
    }

}
