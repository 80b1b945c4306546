/*
 * Parcelable Gson model that holds a single nullable string field, none.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PushQrTransactionRequest(
    @SerializedName("") val none: String?
    ) : Parcelable
