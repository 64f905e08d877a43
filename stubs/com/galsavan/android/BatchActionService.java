// Stands in for the inbox SDK's action service (its own code, not served): it takes the action and
// extras that BatchActionActivity forwards, logs them and stops.
package com.galsavan.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galsavan.android.logging.InternalLogger;

public class BatchActionService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        InternalLogger.log(true, "BatchActionService - action " + intent.getAction() + " with " + intent.getExtras(), null);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
