/*
 * Implements Toaster by writing each request to Timber instead of the screen: toasts at info
 * level, errors at error level.
 */
package com.lordevia.ezarchetypelib.ui

import timber.log.Timber

class MockToaster: com.lordevia.ezarchetypelib.ui.Toaster {
    /**
     * Only the resource id number is logged; the format args are dropped.
     */
    override fun showToast(id: Int, vararg args: Any) = Timber.i(id.toString())
    override fun showToast(msg: String) = Timber.i(msg)
    override fun showError(id: Int) = Timber.e(id.toString())
    override fun showError(t: Throwable, id: Int) = Timber.e("$id: ${t.message}")
}
