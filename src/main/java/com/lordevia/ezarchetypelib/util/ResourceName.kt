/*
 * An extension on Int that asks the context's resources for the entry name.
 */
package com.lordevia.ezarchetypelib.util

import android.content.Context
import android.content.res.Resources

/**
 * The entry name of this resource id (for an R.id, its name), or the number when there is none.
 */
fun Int.name(context: Context): String =
    try {
        context.resources.getResourceEntryName(this)
    } catch (e: Resources.NotFoundException) {
        // An id the resources don't know gives its decimal text instead of throwing.
        toString()
    }
