/*
 * Completion callback for the Firebase instance-id request. On success it enqueues the token for
 * RegistrationIntentService and marks the token as sent in the default preferences; on failure it
 * only logs.
 */
package com.lordevia.ezarchetypelib.push

import android.app.Activity
import android.preference.PreferenceManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import timber.log.Timber

class InstanceIdCompleteListener(private val activity:Activity) : OnCompleteListener<InstanceIdResult>
{
    override fun onComplete(task: Task<InstanceIdResult>)
    {
        if (!task.isSuccessful) {
            Timber.w("getInstanceId failed  ${task.getException()}")
            return
        }

        // Get new Instance ID token
        val token = task.result!!.token

        RegistrationIntentService.enqueueWork(activity, token)
        // This flag makes registerGcmTokenAfterMigration return early afterwards.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(FCM_SENT_TOKEN_TO_SERVER, true).apply()
    }
}
