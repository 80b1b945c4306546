/*
 * Unwraps ContextWrapper base contexts until a BaseDaggerActivity appears, returning null when a
 * context in the chain is not a wrapper.
 */
package com.lordevia.ezarchetypelib.activity

import android.content.Context
import android.content.ContextWrapper

fun Context.asBaseActivity(): BaseDaggerActivity? {
    var context: Context = this
    while (context !is BaseDaggerActivity) {
        if (context is ContextWrapper) {
            context = context.baseContext
        } else {
            return null
        }
    }
    return context
}
