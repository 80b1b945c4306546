/*
 * Adapts a Kotlin single-argument lambda to RxJava's Consumer, passing each item through.
 */
package com.lordevia.ezarchetypelib.activity

import io.reactivex.functions.Consumer

internal class Function1Consumer(private val callback: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        callback.invoke(t)
    }
}
