/*
 * Runs actions produced by id against an Android Context. handleAction builds the action through
 * the producer and subscribes to it, and stopActions cancels the subscriptions it has kept.
 */
package com.lordevia.eztaxi.di.actions

import android.content.Context
import android.os.Bundle
import com.lordevia.ezarchetypelib.action.ActionHandler
import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.viewmodel.onErrorStub
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ContextActionHandler @Inject constructor(private val producer: ActionProducer<ContextAction>) : ActionHandler<Context> {

    /**
     * Only disposable actions are added here, so stopActions cannot cancel an action that was not
     * flagged disposable.
     */
    private val running = CompositeDisposable()

    /**
     * Subscribes to the action at once, on the calling thread; a failure is logged. Disposable
     * actions are kept so that stopActions can end them.
     */
    override fun handleAction(context: Context, actionId: Int, args: Bundle) {
        val action = producer.createAction(actionId)
        val disposable = action(context, args).subscribe({}, onErrorStub)
        if (action.isDisposable) running.add(disposable)
    }

    /**
     * clear disposes the kept subscriptions and keeps the container open for new ones. The work
     * runs only when the Completable is subscribed.
     */
    override fun stopActions(): Completable = Completable.fromAction { running.clear() }
}
