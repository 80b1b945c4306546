/*
 * Context-free action dispatch by id; invoke syntax forwards to handleAction with the same
 * arguments.
 */
package com.lordevia.ezarchetypelib.action

import android.os.Bundle

interface BaseActionHandler {
  fun handleAction(actionId: Int, args: Bundle = argsOf())

  operator fun invoke(actionId: Int, args: Bundle = argsOf()) = handleAction(actionId, args)
}
