/*
 * Keeps keyed values in memory in a relay that holds the whole map and replays it, and bridges
 * data binding observables into Rx streams. Each write builds a new map from the current one under
 * a lock and publishes it. Observers map that snapshot stream, so they get the current state first
 * and then every change. Writes run only when the returned Single or Completable is subscribed.
 */
package com.lordevia.ezarchetypelib.db.memory

import androidx.databinding.ObservableField

import com.jakewharton.rxrelay2.BehaviorRelay
import com.lordevia.ezarchetypelib.db.KeyValueRepo

import com.stepango.koptional.Optional
import com.stepango.koptional.toOptional

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.reflect.KClass

/**
 * The reified Value supplies the KClass argument, so callers name only the types.
 */
inline fun <Key : Any, reified Value : Any> InMemoryKeyValueRepo(): InMemoryKeyValueRepo<Key, Value> =
    InMemoryKeyValueRepo(Value::class)

inline fun <reified Value : Any> InMemorySingleValueRepo(): InMemorySingleValueRepo<Value> =
    InMemorySingleValueRepo(Value::class)

/** Emits the transformed sender on every property change of this data binding observable. */
@Suppress("UNCHECKED_CAST")
fun <T : androidx.databinding.Observable, R : Any> T.observe(transformer: (T) -> R): Observable<R> =
    Observable.create<R> { emitter ->
        val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            // An exception from transformer ends the stream through onError instead of escaping
            // into the property change notification.
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                try {
                    emitter.onNext(transformer(sender as T))
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
        // Disposing the subscription removes the callback from the observable.
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
        addOnPropertyChangedCallback(callback)
    }

@Suppress("UNCHECKED_CAST")
fun <T : Any> ObservableField<T>.observeOptional(): Observable<Optional<T>> =
    Observable.create<Optional<T>> { emitter ->
        val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                try {
                    emitter.onNext((sender as ObservableField<T>).get().toOptional())
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
        addOnPropertyChangedCallback(callback)
    }

/**
 * Keeps the values in memory, by key. Observers get the current state at once, then every change.
 */
class InMemoryKeyValueRepo<Key : Any, Value : Any>(clazz: KClass<Value>) : KeyValueRepo<Key, Value> {
    /**
     * Starts with an empty map so value is never null, which the !! in update relies on.
     */
    private val values = BehaviorRelay.createDefault<Map<Key, Value>>(emptyMap())

    /**
     * Locking makes the read-modify-write atomic; otherwise two concurrent saves could read the
     * same map and one change would be lost.
     */
    private fun update(change: (Map<Key, Value>) -> Map<Key, Value>) = synchronized(values) {
        values.accept(change(values.value!!))
    }

    override fun save(data: Map<Key, Value>): Single<Map<Key, Value>> = Single.fromCallable {
        // Entries in data replace any with the same key: {a=1} + {a=2, b=3} gives {a=2, b=3}.
        update { it + data }
        data
    }

    override fun save(key: Key, value: Value): Single<Value> = Single.fromCallable {
        update { it + (key to value) }
        value
    }

    /**
     * Emits an empty Optional while the key is absent, and emits again whenever any key changes.
     */
    override fun observe(key: Key): Observable<Optional<Value>> = values.map { it[key].toOptional() }

    override fun observeAll(): Observable<List<Value>> = values.map { it.values.toList() }

    override fun observeAllFilteringByValue(predicate: (Value) -> Boolean): Observable<List<Value>> =
        values.map { it.values.filter(predicate) }

    override fun remove(key: Key): Completable = Completable.fromAction { update { it - key } }

    override fun remove(keys: Set<Key>): Completable = Completable.fromAction { update { it - keys } }

    override fun removeAll(): Completable = Completable.fromAction { update { emptyMap() } }
}
