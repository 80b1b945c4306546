/*
 * Data-binding adapter that makes a clicked view run an action id through ContextActionHandler,
 * using arguments from an ArgsHolder.
 */
package com.lordevia.eztaxi.databindings

import android.view.View
import androidx.databinding.BindingAdapter
import com.lordevia.ezarchetypelib.db.wrappers.ArgsHolder
import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.eztaxi.di.actions.ContextActionHandler
import javax.inject.Inject

class CommonBindingAdapter @Inject constructor(val snackbarManager: SnackbarManager, val contextActionHandler: ContextActionHandler) {

  @BindingAdapter("performAction", "actionData", requireAll = true)
  fun performAction(view: View, actionId: Int, argsHolder: ArgsHolder?) {
    // A null holder leaves any earlier click listener in place. args() is called on each click,
    // not once at bind time.
    argsHolder?.let { holder ->
      view.setOnClickListener {
        val context = view.context
        contextActionHandler.handleAction(context, actionId, holder.args())
      }
    }
  }

}
