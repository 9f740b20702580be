/*
 * For every bind, onBind returns a new RemoteLoginProvider built around this service, whatever the
 * intent holds.
 */
package com.application.zomato.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service through which the family's other apps read the user signed in here.
 */
public class RemoteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteLoginProvider(this);
    }
}
