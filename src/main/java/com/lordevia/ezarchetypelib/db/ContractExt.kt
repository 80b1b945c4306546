/*
 * Turns a repository's live stream into a Single holding the first item kept by filterNonEmpty;
 * completing earlier yields an error.
 */
package com.lordevia.ezarchetypelib.db

import com.lordevia.ezarchetypelib.rx.filterNonEmpty

import io.reactivex.Single

inline fun <Key : Any, Value : Any> KeyValueRepo<Key, Value>.single(key: Key): Single<Value> =
    observe(key)
        .filterNonEmpty()
        .firstOrError()

inline fun <Value : Any> SingleValueRepo<Value>.single(): Single<Value> =
    observe()
        .filterNonEmpty()
        .firstOrError()
