// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no messaging service can be
// reached here): a plain Service that binds to nothing; messages come only through
// onMessageReceived when something calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
