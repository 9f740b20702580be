/*
 * Links the Android bind lifecycle to ServiceClient. On connect, it stores the service interface
 * and notifies any registered listener. On disconnect, it clears the interface and the
 * shared-memory file, unbinds if still bound, and disconnects the client.
 */
package com.bosch.myspin.serversdk.service.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bosch.myspin.serversdk.service.ServiceInterface;

class ServiceConnectionImpl implements ServiceConnection {
    final ServiceClient client;

    ServiceConnectionImpl(ServiceClient serviceClient) {
        client = serviceClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.serviceInterface = ServiceInterface.asInterface(service);
        if (client.connectionListener != null) client.notifyConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.serviceInterface = null;
        client.sharedMemoryFile = null;
        // Checking and then clearing isBound keeps this connection from being unbound twice.
        if (client.isBound) {
            client.context.unbindService(this);
            client.isBound = false;
        }
        client.disconnect();
    }
}
