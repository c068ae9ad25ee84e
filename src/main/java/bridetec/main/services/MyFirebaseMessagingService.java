package bridetec.main.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.common2.AppLog;

/**
 * Receives Firebase Cloud Messaging messages and logs them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * Called when a message is received from Firebase Cloud Messaging.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getFrom gives the sender ID or topic the message was sent from.
        AppLog.trace(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The whole key-value map is logged, and only when the data payload has at least one
            // entry.
            AppLog.trace(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // getNotification is null for data-only messages, so the body is read only when a
            // notification payload exists.
            AppLog.trace(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
