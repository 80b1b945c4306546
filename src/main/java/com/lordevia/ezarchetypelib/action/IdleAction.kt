/*
 * Action that does nothing: invoke ignores its context and args and completes immediately when
 * subscribed.
 */
package com.lordevia.ezarchetypelib.action

import android.content.Context
import android.os.Bundle
import io.reactivex.Completable

class IdleAction : ContextAction {
  override fun invoke(context: Context, args: Bundle): Completable {
    return Completable.complete()
  }
}
