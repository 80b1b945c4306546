/*
 * Fixed ids for the push job queue and shown notifications.
 */
@file:JvmName("DefaultPushIntentServiceKt")

package com.lordevia.eztaxi.services.notification

const val JOB_ID = 1000

const val NOTIFICATION_ID = 1
