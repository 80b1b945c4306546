/*
 * Fallback notification for null or unrecognised push payloads, carrying a cause text.
 */
package com.lordevia.eztaxi.services.notification

import android.os.Parcelable

import com.lordevia.ezarchetypelib.push.PushNotification

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DefaultPushNotification(val cause: String = "Unknown") : PushNotification, Parcelable
