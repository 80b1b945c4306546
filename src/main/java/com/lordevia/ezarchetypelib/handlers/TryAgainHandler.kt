/*
 * Declares a callback that receives the view which asked for a retry.
 */
package com.lordevia.ezarchetypelib.handlers

import android.view.View

interface TryAgainHandler {
    fun tryAgain(view: View)
}
