/*
 * A contract for holding RxJava subscriptions in one CompositeDisposable, adding each through the
 * bind extension and ending them all with a reset.
 */
package com.lordevia.ezarchetypelib.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Something that keeps subscriptions so that it can end them together.
 */
interface CompositeDisposableComponent {
    val composite: CompositeDisposable

    /** Keeps this disposable until the next reset; false if it was already disposed. */
    fun Disposable.bind(): Boolean

    /** Disposes every kept subscription; the component stays usable. */
    fun resetCompositeDisposable()
}
