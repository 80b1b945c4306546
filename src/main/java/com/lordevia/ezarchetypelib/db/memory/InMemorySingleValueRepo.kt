/*
 * An in-memory SingleValueRepo built on a BehaviorRelay. save and remove push an Optional into it,
 * and observe returns the relay itself.
 */
package com.lordevia.ezarchetypelib.db.memory

import com.jakewharton.rxrelay2.BehaviorRelay
import com.lordevia.ezarchetypelib.db.SingleValueRepo
import com.stepango.koptional.None
import com.stepango.koptional.Optional
import com.stepango.koptional.toOptional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.reflect.KClass

/**
 * Keeps one value in memory. Observers get the current state at once, then every change.
 */
class InMemorySingleValueRepo<Value : Any>(clazz: KClass<Value>) : SingleValueRepo<Value> {
    /**
     * Starts at None, so an observer that subscribes before any save receives None first.
     */
    private val value = BehaviorRelay.createDefault<Optional<Value>>(None)

    override fun observe(): Observable<Optional<Value>> = value

    /**
     * fromCallable defers the write: nothing is stored until the Single is subscribed, and each
     * subscription stores the value again.
     */
    override fun save(value: Value): Single<Value> = Single.fromCallable {
        this.value.accept(value.toOptional())
        value
    }

    override fun remove(): Completable = Completable.fromAction { value.accept(None) }
}
