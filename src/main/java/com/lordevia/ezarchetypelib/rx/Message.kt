/*
 * Contract for bus messages: a type, a duration, text given as a string resource or a literal, and
 * a target container.
 */
package com.lordevia.ezarchetypelib.rx

import androidx.annotation.IdRes
import androidx.annotation.StringRes

interface Message {
    val type: MessageType
    val duration: MessageDuration
    @get:StringRes
    val messageId: Int
    val messageStr: String?
    @get:IdRes
    val containerId: Int
}
