/*
 * Toast request holding a resource id or literal text and optional args. Its duration is always
 * SHORT.
 */
package com.lordevia.ezarchetypelib.rx

import androidx.annotation.StringRes

class ToastEvent(@StringRes
                 val messageId: Int = NO_RESOURCE_ID,
                 val messageStr: String? = null,
                 val args: Array<Any>? = null) {
    val duration: ToastDuration
        get() = ToastDuration.SHORT
}
