// Stands in for the push delivery service's receiving end (not rebuilt here): it turns the intents
// described below into the three callbacks that the app's services override.
package com.seldemex.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Intent protocol: the service is started with action {@code com.seldemex.firebase.MESSAGING_EVENT}
 * and a string extra {@code message_type}:
 * <ul>
 * <li>{@code "gcm"}: a data message; every other string extra becomes its data, and
 * {@link #onMessageReceived} gets it;</li>
 * <li>{@code "deleted_messages"}: {@link #onDeletedMessages} is called;</li>
 * <li>{@code "new_token"}: {@link #onNewToken} gets the extra {@code token}.</li>
 * </ul>
 * Any other intent is ignored. The callbacks run in order on one worker thread of the service (they
 * may do network I/O); after each, {@code stopSelf(startId)} is posted to the main looper.
 */
public class FirebaseMessagingService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.seldemex.firebase.MESSAGING_EVENT";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(intent);
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private void dispatch(Intent intent) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra("message_type");
        if ("gcm".equals(type)) {
            Map<String, String> data = new LinkedHashMap<>();
            Bundle extras = intent.getExtras();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!"message_type".equals(key) && value instanceof String) {
                    data.put(key, (String) value);
                }
            }
            onMessageReceived(new RemoteMessage(data));
        } else if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("new_token".equals(type)) {
            onNewToken(intent.getStringExtra("token"));
        }
    }
}
