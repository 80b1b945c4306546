/*
 * Wraps a no-argument Kotlin function as an RxJava Action and invokes it on run.
 */
package com.lordevia.ezarchetypelib.rx

import io.reactivex.functions.Action

private class Function0Action(private val function: () -> Unit) : Action {

    @Throws(Exception::class)
    override fun run() {
        function.invoke()
    }
}
