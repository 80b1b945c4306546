/*
 * Implements Toaster with every method doing nothing, so callers can request toasts and errors
 * with no visible or logged output.
 */
package com.lordevia.ezarchetypelib.ui

class EmptyToaster: com.lordevia.ezarchetypelib.ui.Toaster {
    override fun showToast(id: Int, vararg args: Any): Unit = Unit
    override fun showToast(msg: String): Unit = Unit
    override fun showError(id: Int): Unit = Unit
    override fun showError(t: Throwable, id: Int): Unit = Unit
}
