package com.lordevia.ezarchetypelib.rx

import com.stepango.koptional.Optional
import com.stepango.koptional.Some
import io.reactivex.Observable

/** Passes only present values, unwrapped. */
fun <T : Any> Observable<Optional<T>>.filterNonEmpty(): Observable<T> =
    filter { it is Some }.map { (it as Some<T>).value }

/** Drops empty collections. */
fun <C : Collection<*>> Observable<C>.filterNotEmpty(): Observable<C> = filter { it.isNotEmpty() }
