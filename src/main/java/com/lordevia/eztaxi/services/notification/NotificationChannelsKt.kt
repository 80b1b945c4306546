/*
 * Describes the app's notification channels for the shared notification library to register. Below
 * API level N the list is empty. Otherwise it holds one high-importance channel whose id is
 * PRIMARY_CHANNEL's name and whose label is the app name.
 */
@file:JvmName("NotificationChannelsKt")

package com.lordevia.eztaxi.services.notification

import android.app.NotificationManager
import android.os.Build

import com.lordevia.ezarchetypelib.notification.NotificationChannelInfo
import com.lordevia.eztaxi.R

internal fun appNotificationChannels(): List<NotificationChannelInfo> {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        return emptyList()

    return listOf(
        NotificationChannelInfo(
            NotificationChannel.PRIMARY_CHANNEL.name,
            R.string.app_name,
            NotificationManager.IMPORTANCE_HIGH
        )
    )
}
