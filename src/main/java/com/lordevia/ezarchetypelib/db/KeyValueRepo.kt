package com.lordevia.ezarchetypelib.db

import com.stepango.koptional.Optional

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@Suppress("unused")
/** Functions dealing with keyed values. */
interface KeyValueRepo<Key : Any, Value : Any> {

    /** Store/update values in data store. */
    fun save(data: Map<Key, Value>): Single<Map<Key, Value>>

    /**
     * Store/update a single value under this key.
     */
    fun save(key: Key, value: Value): Single<Value>

    /** Live Observe changes to single value in data store. */
    fun observe(key: Key): Observable<Optional<Value>>

    fun observeAll(): Observable<List<Value>>

    /**
     * Observe stored values, keeping only those matching the predicate.
     */
    fun observeAllFilteringByValue(predicate: (Value) -> Boolean): Observable<List<Value>>

    fun remove(key: Key): Completable

    /**
     * Remove the values stored under all of these keys.
     */
    fun remove(keys: Set<Key>): Completable

    /**
     * Remove all data.
     */
    fun removeAll(): Completable

}
