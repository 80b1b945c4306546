package com.lordevia.ezarchetypelib.push

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lordevia.ezarchetypelib.action.argsOf
import timber.log.Timber

/**
 * Shared string constants; changing a value breaks any code still matching the old string.
 */
const val REGISTRATION_COMPLETE = "registrationComplete"
const val SENT_TOKEN_TO_SERVER = "sentTokenToServer"

/**
 * Sends the token passed in the work extras to the server.
 */
class RegistrationIntentService : JobIntentService()
{
    /**
     * Runs on the job's worker thread. The flag is set only after sendRegistrationToServer returns
     * without throwing.
     */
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

        try {
            // Missing extras or a missing token throw inside the try, so they are recorded as not
            // sent.
            intent.extras!!.apply {
                handleToken(token())
            }
        } catch (e: Exception) {
            // If reading the token or updating the server fails, record that it was not sent.
            Timber.w("Failed to complete token refresh" + e.toString())
            sharedPreferences.edit().putBoolean(FCM_SENT_TOKEN_TO_SERVER, false).apply()
        }

        // Notify UI that registration has completed.
        val registrationComplete = Intent(REGISTRATION_COMPLETE)

        // This is sent whether or not the send succeeded.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
    }

    companion object
    {
        const val JOB_ID = 1001

        fun enqueueWork(context: Context, token: String)
        {
            val intent = Intent().apply {
                // Stored under TOKEN so Bundle.token() reads it back in onHandleWork.
                putExtras(argsOf().apply { putString(TOKEN, token) })
            }

            enqueueWork(context, RegistrationIntentService::class.java, JOB_ID, intent)
        }
    }
}
