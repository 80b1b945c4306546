package com.lordevia.ezarchetypelib.db

import com.stepango.koptional.Optional

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@Suppress("unused")
/** Functions dealing with singleton values. */
interface SingleValueRepo<Value : Any> {
    /** Observe changes to singleton value in data store. */
    fun observe(): Observable<Optional<Value>>

    /** Store/update singleton value in data store. */
    fun save(value: Value): Single<Value>

    /**
     * Remove the singleton value from the data store.
     */
    fun remove(): Completable

}
