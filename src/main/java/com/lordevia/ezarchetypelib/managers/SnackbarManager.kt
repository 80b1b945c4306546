/*
 * Contract for showing Message objects as snackbars and clearing them; idRes names the anchor view
 * and defaults to R.id.snackbarCoordinatorLayout.
 */
package com.lordevia.ezarchetypelib.managers

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.lordevia.ezarchetypelib.R
import com.lordevia.ezarchetypelib.rx.Message

interface SnackbarManager {

    fun clearMessages()

    fun show(context: AppCompatActivity, message: Message, @IdRes idRes: Int = R.id.snackbarCoordinatorLayout)
    fun showFromTop(context: AppCompatActivity, message: Message, @IdRes idRes: Int = R.id.snackbarCoordinatorLayout)
}
