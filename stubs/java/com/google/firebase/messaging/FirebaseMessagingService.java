// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging): messages and tokens reach an app
// through the Play services app, which this host does not have, so this is a plain Service base whose
// two callbacks the app overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Nothing here invokes these callbacks, which Firebase calls for delivered messages.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
