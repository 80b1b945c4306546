/*
 * Parcelable name/value pair read from the JSON keys Name and Value, plus an extension that copies
 * a list of them into RedirectItem objects.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RedirectItemK(
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Value") val value: String? = null
) : Parcelable
fun List<RedirectItemK>?.transformRedirectItem(): ArrayList<RedirectItem> {
    return arrayListOf<RedirectItem>().apply {
        // The caller must pass a non-null list, since !! throws on null; an empty list gives an
        // empty result.
        addAll(this@transformRedirectItem!!.map {
            RedirectItem(it.name, it.value)
        })
    }
}
