/*
 * Final receiver of the ordered push broadcast. It invokes the supplied callback only when the
 * result code is still RESULT_OK after all earlier receivers have run.
 */
package com.lordevia.ezarchetypelib.push

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class NotificationResultReceiver(val resultReceiver: (Context, Intent) -> Unit) : BroadcastReceiver()
{
    override fun onReceive(context: Context, intent: Intent)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            resultReceiver.invoke(context, intent)
            Timber.e("Activity.RESULT_OK")
        }
        else Timber.e("Activity.RESULT_CANCELLED")
    }
}
