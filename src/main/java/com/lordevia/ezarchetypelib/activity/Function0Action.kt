/*
 * Adapts a Kotlin no-argument lambda to RxJava's Action interface.
 */
package com.lordevia.ezarchetypelib.activity

import io.reactivex.functions.Action

internal class Function0Action(private val callback: () -> Unit) : Action {
    override fun run() {
        callback.invoke()
    }
}
