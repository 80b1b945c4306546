/*
 * Registers a broadcast receiver for a single action string; JvmName sets the Java facade class
 * name to ContextExtKt.
 */
@file:JvmName("ContextExtKt")

package com.lordevia.ezbuyerlib.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

fun Context.registerPushReceiver(receiver: BroadcastReceiver,
                                 broadcastNotification: String) {

    // Define intent filter and set priority
    val filter = IntentFilter(broadcastNotification)
    // Priority 1 ranks this receiver above default-priority receivers for ordered broadcasts.
    filter.priority = 1

    // Register push receiver
    registerReceiver(receiver, filter)
}
