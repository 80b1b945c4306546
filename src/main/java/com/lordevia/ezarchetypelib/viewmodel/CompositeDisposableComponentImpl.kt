/*
 * Implements the contract with one CompositeDisposable owned by the instance.
 */
package com.lordevia.ezarchetypelib.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CompositeDisposableComponentImpl : CompositeDisposableComponent {
    override val composite = CompositeDisposable()

    override fun Disposable.bind(): Boolean = composite.add(this)

    override fun resetCompositeDisposable() {
        // Uses clear, not dispose, so bind keeps adding to the same composite afterwards.
        composite.clear()
    }
}
