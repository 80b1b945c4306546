/*
 * Global slot for the PushConstProvider; push classes read it with `!!`.
 */
package com.lordevia.ezarchetypelib.push

object AppPushConstProvider {
    var provider: PushConstProvider? = null
}
