/*
 * Runs actions against the taxi API object by id. The producer builds each action, handleAction
 * subscribes to it straight away, and stopActions ends the subscriptions kept in running.
 */
package com.lordevia.eztaxi.di.actions

import android.os.Bundle
import com.lordevia.ezarchetypelib.action.ActionHandler
import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.viewmodel.onErrorStub
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ApiActionHandler @Inject constructor(private val producer: ActionProducer<ApiAction>) : ActionHandler<TphTaxiApi> {

    /**
     * Holds only the subscriptions of actions flagged as disposable; other actions run to the end,
     * and stopActions does not touch them.
     */
    private val running = CompositeDisposable()

    /**
     * Subscribes to the action at once; a failure is logged. Disposable actions are kept so that
     * stopActions can end them.
     */
    override fun handleAction(context: TphTaxiApi, actionId: Int, args: Bundle) {
        val action = producer.createAction(actionId)
        val disposable = action(context, args).subscribe({}, onErrorStub)
        if (action.isDisposable) running.add(disposable)
    }

    /**
     * clear disposes every kept subscription but, unlike dispose, leaves the container open for
     * later handleAction calls. Nothing is cleared until the returned Completable is subscribed.
     */
    override fun stopActions(): Completable = Completable.fromAction { running.clear() }
}
