/*
 * Handler callback that never returns normally: every message makes it throw
 * IllegalArgumentException, so any message reaching it becomes a crash.
 */
package com.lordevia.ezarchetypelib.push

import android.os.Handler
import android.os.Message

internal object UnhandledMessageCallback : Handler.Callback
{
    @Throws(IllegalArgumentException::class) private fun throwUnhandled(msg: Message) : Nothing
    {
        throw IllegalArgumentException("PUSH_RECEIVED NOT HANDLED!")
    }

    override fun handleMessage(msg: Message) : Boolean = throwUnhandled(msg)
}
