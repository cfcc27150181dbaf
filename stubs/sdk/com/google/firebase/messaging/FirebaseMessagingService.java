// Stand-in for the Firebase messaging service (push): a started service whose intent extras are the message data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
        // Runs onMessageReceived on the main thread, whereas Firebase delivers messages to it on a
        // background thread.
        onMessageReceived(new RemoteMessage(data));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
