/*
 * Runs an operation on a context T with Bundle args, as a Completable.
 */
package com.lordevia.ezarchetypelib.action

import android.os.Bundle
import io.reactivex.Completable

interface Action<T> {
  val isDisposable: Boolean get() = true
  operator fun invoke(context: T, args: Bundle): Completable
}
