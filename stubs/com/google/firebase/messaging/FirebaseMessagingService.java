// Stand-in for the Firebase Cloud Messaging service base: a plain service whose subclasses get
// new tokens and incoming messages; nothing connects to a server, so nothing arrives on its own.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
