/*
 * Adapts a Kotlin no-argument function to RxJava's Action, calling it on run.
 */
package com.lordevia.ezarchetypelib.fragment

import io.reactivex.functions.Action

internal class Function0Action(private val function: () -> Unit) : Action {
    override fun run() = function()

}
