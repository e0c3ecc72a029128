// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging). The real library
// needs a Firebase project and Google Play services, which nothing here has; this base service
// only logs, and the app's subclass gets its messages from whoever calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Base of the app's push message service.
 */
public class FirebaseMessagingService extends Service {

    private static final String TAG = "FirebaseMessagingService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "onMessageReceived " + message.getData());
    }
}
