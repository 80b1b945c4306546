/*
 * Specialises Action to an Android Context as the context argument of invoke.
 */
package com.lordevia.ezarchetypelib.action

import android.content.Context
import android.os.Bundle
import io.reactivex.Completable

interface ContextAction : Action<Context> {
  override fun invoke(context: Context, args: Bundle): Completable
}
