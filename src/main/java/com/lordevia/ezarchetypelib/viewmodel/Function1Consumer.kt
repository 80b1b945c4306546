/*
 * Adapts a Kotlin one-argument function to RxJava's Consumer, passing each value in and discarding
 * the result.
 */
package com.lordevia.ezarchetypelib.viewmodel

import io.reactivex.functions.Consumer

internal class Function1Consumer(private val function: Function1<Any?,Any?>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
