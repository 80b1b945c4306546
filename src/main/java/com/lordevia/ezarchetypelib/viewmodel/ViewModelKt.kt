package com.lordevia.ezarchetypelib.viewmodel

import android.os.Bundle
import android.os.Parcelable

//------------------------------------------------------------------------------
//
//   View Model Extension, adds functionality to put interface state to a bundle
//
//------------------------------------------------------------------------------
inline fun <reified T: Parcelable> Bundle.putState(value: T) {
    // Keyed by the value's runtime class name, not T, so a second state of that class replaces the
    // first.
    putParcelable(value.javaClass.name, value)
}
