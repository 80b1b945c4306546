/*
 * Carries everything AppNotificationManager needs to build, route and post one notification.
 */
package com.lordevia.ezarchetypelib.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import kotlin.reflect.KClass

/**
 * Defaults give a 400 ms vibration, default priority and a notification that is removed when
 * tapped. The lollipop icon and title are used on API 21 and later.
 */
class NotificationInfo(
    val channel: String,
    val message: String,
    val resultIntent: Intent,
    val applicationContext: Context,
    val parentStackActivity: KClass<out AppCompatActivity>,
    @DrawableRes val launcherIcon: Int,
    val contentTitle: String,
    @DrawableRes val lollipopLauncherIcon: Int,
    val lollipopContentTitle: String,
    val notificationID: Int,
    val title: String?=null,
    val soundUri: Uri?=null,
    val vibrationPeriod: LongArray?=AppNotificationManager.VIBRATION_400,
    val priority: Int=NotificationCompat.PRIORITY_DEFAULT,
    val autoCancel: Boolean=true)
