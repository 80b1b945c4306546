/*
 * Adapts a one-argument Kotlin function to RxJava's Consumer, passing each value through.
 */
package com.lordevia.ezarchetypelib.fragment

import io.reactivex.functions.Consumer

internal class Function1Consumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function(t)
}
