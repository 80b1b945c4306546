/*
 * Parcelable wrapper so a String-to-String message data map fits into a Bundle.
 */
package com.lordevia.ezarchetypelib.push

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataMapWrapper(
    val map: Map<String, String>
) : Parcelable
