/*
 * App-supplied push settings: broadcast action, target package, ignored old sender id,
 * notification extra key, and the registration, conversion and result callbacks.
 */
package com.lordevia.ezarchetypelib.push

import android.content.Context
import android.content.Intent
import android.os.Bundle

interface PushConstProvider
{
    val broadcastNotificationAction: String

    val packageName: String

    val oldGcmSenderId: String

    val notification: String

    val sendRegistrationToServer: (String) -> Unit

    val transformerObjectToPushNotification: (Bundle) -> PushNotification

    val resultReceiver: (Context, Intent) -> Unit
}
