/*
 * Contract for user messages: toasts from a resource id with format args or from text, plus error
 * messages.
 */
package com.lordevia.ezarchetypelib.ui

import androidx.annotation.StringRes

interface Toaster {

    fun showToast(@StringRes id: Int, vararg args: Any)

    fun showToast(msg: String)

    fun showError(@StringRes id: Int)

    fun showError(t: Throwable, @StringRes id: Int)

}
