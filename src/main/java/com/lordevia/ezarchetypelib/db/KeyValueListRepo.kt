package com.lordevia.ezarchetypelib.db

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Value may be nullable here, unlike in KeyValueRepo.
 */
@Suppress("unused")
/** Functions dealing with collections of values. */
interface KeyValueListRepo<Key : Any, Value> {

    /** Store/update collection of values in data store. */
    fun save(key: Key, value: List<Value>): Single<List<Value>>

    /** Observe realtime changes to collection of values in data store. */
    fun observe(key: Key): Observable<List<Value>>

    /**
     * Remove the collection stored under this key.
     */
    fun remove(key: Key): Completable

    /** Remove all data. */
    fun removeAll(): Completable
}
