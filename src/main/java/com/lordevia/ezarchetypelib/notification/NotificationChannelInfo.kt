/*
 * Holds one channel's name, description string resource and importance.
 */
package com.lordevia.ezarchetypelib.notification

import androidx.annotation.StringRes

class NotificationChannelInfo(
    val channelName: String,
    @StringRes val channelDescription: Int,
    val importance: Int
)
