/*
 * Dispatches actions by id against a context; stopActions returns a Completable.
 */
package com.lordevia.ezarchetypelib.action

import android.os.Bundle
import io.reactivex.Completable

interface ActionHandler<T> {
  fun handleAction(context: T, actionId: Int, args: Bundle = argsOf())

  fun stopActions(): Completable
}
