package com.lordevia.ezarchetypelib.db

import io.reactivex.Completable

/** Functions for pulling data with functionality for one-time fetches. */
interface PullableKeyValue<Key : Any, Value> {

    /**
     * Not implemented by default; calling it throws NotImplementedError unless overridden.
     */
    fun pull(key: Key): Completable = TODO()

    fun pull(keys: List<Key> = emptyList()): Completable

}
