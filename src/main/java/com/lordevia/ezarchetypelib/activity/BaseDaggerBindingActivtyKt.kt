/*
 * Walks ContextWrapper base contexts until it reaches a BaseDaggerBindingActivity, and returns
 * null once it meets a context that is not a wrapper.
 */
@file:JvmName("BaseDaggerBindingActivtyKt")

package com.lordevia.ezarchetypelib.activity

import android.content.Context
import android.content.ContextWrapper

@Suppress("unused")
fun Context.asBaseBindingActivity(): BaseDaggerBindingActivity<*>? {
    var context = this
    while (context !is BaseDaggerBindingActivity<*>) {
        context = if (context is ContextWrapper) context.baseContext
        else return null
    }
    return context
}
