// Stand-in for Firebase Messaging: com.google.firebase.messaging.FirebaseMessagingService.
// Nothing arrives from a network: a test or the start builds a RemoteMessage and hands it to
// onMessageReceived of the app's service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
