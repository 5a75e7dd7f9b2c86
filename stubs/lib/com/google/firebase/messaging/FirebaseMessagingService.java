package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service base class (the push service is not rebuilt
 * here). Whoever plays the push service builds a {@link RemoteMessage} from a push's data and hands
 * it to {@link #onMessageReceived}; a new registration token goes to {@link #onNewToken}.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
