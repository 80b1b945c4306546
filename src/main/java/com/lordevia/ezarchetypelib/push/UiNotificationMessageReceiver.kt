/*
 * Base receiver that runs the subclass's handle and then sets the broadcast result code to
 * RESULT_CANCELED or RESULT_OK, depending on the constructor flag.
 */
package com.lordevia.ezarchetypelib.push

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class UiNotificationMessageReceiver(val needToStopBroadcastPropogation: Boolean = false) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        handle(context, intent)
        // This is set after handle returns, so it replaces any result code that handle set.
        resultCode = if (needToStopBroadcastPropogation) {
            Activity.RESULT_CANCELED
        } else {
            Activity.RESULT_OK
        }
    }

    abstract fun handle(context: Context?, intent: Intent?)
}
