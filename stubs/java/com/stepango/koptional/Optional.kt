// Stand-in for koptional (com.stepango.koptional, not served by the registry): a value that may be
// absent, for streams that cannot carry null.
package com.stepango.koptional

sealed class Optional<out T : Any>

data class Some<out T : Any>(val value: T) : Optional<T>()

object None : Optional<Nothing>() {
    override fun toString() = "None"
}

fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)
