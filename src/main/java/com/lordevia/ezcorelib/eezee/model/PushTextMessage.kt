/*
 * Wraps one text message read from the JSON key Message, parcelable between Android components.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Suppress("unused")
data class PushTextMessage(
    @SerializedName("Message")
    val message: String
):Parcelable
