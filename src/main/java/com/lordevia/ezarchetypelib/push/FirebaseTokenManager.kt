/*
 * Routes push-token registration to one of two background services according to tokenType.
 * onNewToken passes a fresh token to RegistrationIntentService for the new sender, or starts
 * OldSenderIdRegistrationIntentService, which fetches its own token, for the old one.
 * registerGcmToken starts the same work from an Activity; for the new sender it requests the
 * instance id asynchronously, and InstanceIdCompleteListener enqueues the registration.
 */
package com.lordevia.ezarchetypelib.push

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import com.google.firebase.iid.FirebaseInstanceId
import timber.log.Timber

object FirebaseTokenManager
{
    // Private and never reassigned in this object, so the NEW_SENDER branches are the ones taken.
    private var tokenType = TokenType.NEW_SENDER

    fun onNewToken(token: String?, context: Context)
    {
        Timber.e("*** *** ***   on new TOKEN = " + token)

        // Nothing to register without a token
        if (token == null) return

        when (tokenType)
        {
            TokenType.NEW_SENDER -> RegistrationIntentService.enqueueWork(context, token)
            TokenType.OLD_SENDER -> OldSenderIdRegistrationIntentService.enqueueWork(context)
            else ->{}
        }
    }

    /**
     * Registers the push token using the sender type currently configured.
     */
    fun registerGcmToken(activity: Activity)
    {
        when (tokenType)
        {
            TokenType.OLD_SENDER ->
            {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                // Start the service that registers this application with the old sender id.
                OldSenderIdRegistrationIntentService.enqueueWork(activity)

                sharedPreferences.edit().putBoolean(FCM_SENT_TOKEN_TO_SERVER, true).apply()
            }

            TokenType.NEW_SENDER ->
            {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(activity, InstanceIdCompleteListener(activity))
            }
            else -> {}
        }
    }
}
