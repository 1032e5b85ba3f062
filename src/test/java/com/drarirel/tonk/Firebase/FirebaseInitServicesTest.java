/*
 * Checks that the manifest sends the messaging-event intent to FirebaseInitServices alone, and
 * that the created service takes its token and message callbacks without throwing.
 */
package com.drarirel.tonk.Firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseInitServicesTest {

    // The manifest offers the service for messaging events, and it takes a new token and
    // a message under the messaging stand-in.
    @Test
    public void messagingServiceIsRegisteredAndTakesANewToken() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own services.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        // Exactly one service must answer the event.
        assertEquals(1, services.size());
        assertEquals(FirebaseInitServices.class.getName(), services.get(0).serviceInfo.name);

        // create runs the service's onCreate before the callbacks are called.
        FirebaseInitServices service = Robolectric.buildService(FirebaseInitServices.class, event).create().get();
        service.onNewToken("token-1");
        // No assertion follows; the test fails only if a callback throws.
        service.onMessageReceived(new RemoteMessage());
    }
}
