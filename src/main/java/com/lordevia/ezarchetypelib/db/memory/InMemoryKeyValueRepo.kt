package com.lordevia.ezarchetypelib.db.memory

import androidx.databinding.ObservableField

import com.stepango.koptional.Optional
import com.stepango.koptional.toOptional

import io.reactivex.Observable

/**
 * The reified form passes Value's class, so callers only supply type arguments.
 */
inline fun <Key : Any, reified Value : Any> InMemoryKeyValueRepo(): InMemoryKeyValueRepo<Key, Value> =
    InMemoryKeyValueRepo(Value::class)

inline fun <reified Value : Any> InMemorySingleValueRepo(): InMemorySingleValueRepo<Value> =
    InMemorySingleValueRepo(Value::class)

/** Emits the transformed sender on every property change of this data binding observable. */
@Suppress("UNCHECKED_CAST")
fun <T : androidx.databinding.Observable, R> T.observe(transformer: (T) -> R): Observable<R> =
    Observable.create<R> { emitter ->
        val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                try {
                    // The cast holds because sender is this object, on which the callback was
                    // registered.
                    emitter.onNext(transformer(sender as T))
                } catch (e: Exception) {
                    // Transformer failures become stream errors instead of escaping into the
                    // change notifier.
                    emitter.onError(e)
                }
            }
        }
        // Unregisters the callback when the subscription is disposed.
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
        // No initial emission: subscribers see only later changes.
        addOnPropertyChangedCallback(callback)
    }

@Suppress("UNCHECKED_CAST")
fun <T : Any> ObservableField<T>.observeOptional(): Observable<Optional<T>> =
    Observable.create<Optional<T>> { emitter ->
        val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                try {
                    // A null field value is emitted as an empty Optional.
                    emitter.onNext((sender as ObservableField<T>).get().toOptional())
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
        addOnPropertyChangedCallback(callback)
    }
