package com.lordevia.ezarchetypelib.push

import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.iid.FirebaseInstanceId
import timber.log.Timber
import android.content.Context

/**
 * Fetches the token for the old sender id and sends it to the server.
 */
class OldSenderIdRegistrationIntentService : JobIntentService()
{
    private fun handleToken(token: String)
    {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        Timber.d("Refreshed token: ${token}")

        AppPushConstProvider.provider!!.apply {
            sendRegistrationToServer(token)
        }

        // Storing whether the token was sent to the server.
        sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, true).apply()
    }


    override fun onHandleWork(intent: Intent)
    {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        Timber.d("registration service started");

        try
        {
            // Requests a token scoped to the old sender id rather than the default sender.
            val token = FirebaseInstanceId.getInstance().getToken(AppPushConstProvider.provider!!.oldGcmSenderId, "FCM")

            // A null token sends nothing and leaves the flag unchanged.
            token?.let { handleToken(it) }
        }
        catch (e: Exception)
        {
            // If fetching the token or updating the server fails, record that it was not sent.
            Timber.w("Failed to complete token refresh" + e.toString())
            sharedPreferences.edit().putBoolean(FCM_SENT_TOKEN_TO_SERVER, false).apply()
        }

        // Notify UI that registration has completed.
        val registrationComplete = Intent(REGISTRATION_COMPLETE)

        // This is sent after success and failure alike, so listeners cannot treat it as proof the
        // token reached the server.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
    }

    companion object
    {
        const val JOB_ID = 1002

        fun enqueueWork(context: Context)
        {
            // The intent is empty because the token is fetched inside the job, not passed in.
            enqueueWork(context, OldSenderIdRegistrationIntentService::class.java, JOB_ID, Intent())
        }
    }
}
