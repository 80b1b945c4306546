package com.lordevia.ezarchetypelib.rx

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava [Consumer].
 */
private class Function1Consumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Exceptions thrown by the function propagate to RxJava unchanged.
     */
    @Throws(Exception::class)
    override fun accept(o: T) {
        function.invoke(o)
    }
}
