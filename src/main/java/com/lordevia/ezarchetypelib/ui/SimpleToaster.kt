/*
 * Shows short Android toasts from a string resource or raw text, posting each one to the main
 * looper so callers may be on any thread. The error variants reuse the resource toast, so the
 * throwable is not shown.
 */
package com.lordevia.ezarchetypelib.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

class SimpleToaster(val ctx: Context) : com.lordevia.ezarchetypelib.ui.Toaster {
    override fun showToast(@StringRes id: Int, vararg args: Any) {
        // A new main-looper Handler is made per call, and the string is formatted with args only
        // when the posted block runs.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(ctx, ctx.getString(id, *args), Toast.LENGTH_SHORT).show()
        }
    }

    override fun showToast(msg: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showError(@StringRes id: Int): Unit = showToast(id)

    override fun showError(t: Throwable, @StringRes id: Int): Unit = showError(id)
}
