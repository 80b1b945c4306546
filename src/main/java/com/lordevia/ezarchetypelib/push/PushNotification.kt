/*
 * Marker type for notifications, Parcelable so they fit into broadcast extras.
 */
package com.lordevia.ezarchetypelib.push

import android.os.Parcelable

interface PushNotification : Parcelable
