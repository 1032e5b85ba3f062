/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages get only the base class handling,
 * while each newly issued registration token is written to the app log under the notifications
 * tag.
 */
package com.drarirel.tonk.Firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarirel.tonk.util.Logger;

public class FirebaseInitServices extends FirebaseMessagingService {

    String logTag = ">>>NOTIFICATIONS ";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Logger.log(logTag + " OnNewToken " +token);

    }
}
