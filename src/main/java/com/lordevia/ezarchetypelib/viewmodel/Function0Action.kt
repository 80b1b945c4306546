/*
 * Adapts a Kotlin no-argument function to RxJava's Action, discarding its return value.
 */
package com.lordevia.ezarchetypelib.viewmodel

import io.reactivex.functions.Action

internal class Function0Action(private val function: Function0<Any?>): Action {
    override fun run() {
        function.invoke()
    }
}
