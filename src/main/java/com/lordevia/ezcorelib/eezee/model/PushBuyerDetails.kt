/*
 * Buyer phone number and full name, mapped with Gson names rather than Moshi and made Parcelable.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PushBuyerDetails(
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("FullName") val fullName: String
) : Parcelable
