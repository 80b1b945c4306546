/*
 * Empty Parcelable class; @Parcelize writes and restores no fields.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ExtraInformationK: Parcelable
