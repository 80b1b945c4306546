// Stand-in for RxDatabindings (com.stepango.rxdatabindings, not served by the registry): data binding
// observables as RxJava streams.
package com.stepango.rxdatabindings

import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.Observable

private fun <O : androidx.databinding.Observable, T : Any> O.changes(value: (O) -> T?): Observable<T> =
    Observable.create { emitter ->
        val callback = object : OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                value(this@changes)?.let { emitter.onNext(it) }
            }
        }
        addOnPropertyChangedCallback(callback)
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
        value(this)?.let { emitter.onNext(it) }
    }

/** The current value (when not null), then every new one. */
fun <T : Any> ObservableField<T>.observe(): Observable<T> = changes { it.get() }

/** The current value, then every new one. */
fun ObservableBoolean.observe(): Observable<Boolean> = changes { it.get() }

/** Sets every value that passes on the field. */
infix fun <T : Any> Observable<T>.setTo(field: ObservableField<T>): Observable<T> = doOnNext { field.set(it) }
