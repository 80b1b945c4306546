/*
 * The contract a screen's view model offers: three ObservableBoolean flags that layouts bind to,
 * setters for them, and extension functions that subscribe an Observable or Completable and keep
 * the subscription so that it ends when onTerminalEventObserver emits.
 */
package com.lordevia.ezarchetypelib.viewmodel

import androidx.databinding.ObservableBoolean
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Screen state for data binding (loader, error, no items) and subscriptions that end with the
 * screen's terminal event.
 */
interface ViewModel {
    /**
     * Layouts observe these flags, and setting one notifies the bound views.
     */
    val showLoader: ObservableBoolean
    val noItemsFound: ObservableBoolean
    val isError: ObservableBoolean

    /**
     * In ViewModelImpl, showLoader sets the flag of the same name to true and hideLoader sets it
     * to false.
     */
    fun showLoader()
    fun hideLoader()
    fun setError(error: Boolean)
    fun setNoItemsFound(noItemsFound: Boolean)

    /** Emits when the screen the model belongs to goes away. */
    fun onTerminalEventObserver(): Observable<*>

    /** Subscribes and keeps the subscription in the given composite. */
    fun <T> Observable<T>.bindSubscribeToComposite(composite: CompositeDisposable): Boolean

    /** Subscribes until the terminal event. */
    fun <T> Observable<T>.bindSubscribe(
        onNext: (T) -> Unit = onNextStub,
        onError: (Throwable) -> Unit = onErrorStub,
        onComplete: () -> Unit = onCompleteStub
    ): Boolean

    /** Subscribes until the terminal event. */
    fun Completable.bindSubscribe(
        onComplete: () -> Unit = onCompleteStub,
        onError: (Throwable) -> Unit = onErrorStub
    ): Boolean
}
