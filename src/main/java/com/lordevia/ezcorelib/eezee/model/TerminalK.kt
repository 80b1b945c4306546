/*
 * Parcelable terminal description read from JSON, whose list of settings is searched by key
 * through getTerminalParameter.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class TerminalK(
    @Json(name = "PublicId") val publicId: String? = null,
    @Json(name = "Model") val model: Int? = null,
    @Json(name = "TerminalData") val terminalData: List<TerminalDataK>? = null,
    @Json(name = "SalesLocationId") val salesLocationId: String? = null
) : Parcelable {

    fun getTerminalParameter(key: String?): String? {
        terminalData ?: return null
        key ?: return null
        // Returns the value of the first entry whose key equals the argument exactly,
        // case-sensitively. It returns null when the list or key is null or nothing matches.
        terminalData.map {
            if (key.equals(it.key)) return it.value
        }
        return null
    }
}
