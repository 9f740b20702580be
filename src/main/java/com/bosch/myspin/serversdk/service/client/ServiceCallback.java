/*
 * Receives callbacks from the service and routes them to ServiceClient. Frame data, client start
 * and stop, and status changes are posted through the client's handler. Start, visibility, extras
 * and options are handled straight away on the calling thread.
 */
package com.bosch.myspin.serversdk.service.client;

import android.os.Bundle;

import com.bosch.myspin.serversdk.service.ServiceCallbackStub;

class ServiceCallback extends ServiceCallbackStub {
    final ServiceClient client;

    ServiceCallback(ServiceClient serviceClient) {
        client = serviceClient;
    }

    @Override
    public void onStart() {
        client.handleStart();
    }

    @Override
    public void onVisibilityChanged(boolean v) {
        // When the service reports that the client is no longer visible, the client is fully
        // disconnected.
        if (v) {
            client.onVisible();
        } else {
            client.disconnect();
        }
    }

    @Override
    public void onFrameData(int rVector[], int gVector[], int bVector[], int aVector[], int mode) {
        client.handler.post(new FrameDataRunnable(this, rVector, gVector, bVector, aVector, mode));
    }

    @Override
    public void onStopClient() {
        client.handler.post(new StopClientRunnable(this));
    }

    @Override
    public void onStartClient() {
        client.handler.post(new StartClientRunnable(this));
    }

    @Override
    public void onExtras(Bundle bundle) {
        // Extras build up across calls, and later bundles overwrite keys they share with earlier
        // ones. Only the new bundle is passed to applyExtras. A null bundle still leaves an empty
        // extras bundle in place.
        if (null == client.extras) client.extras = new Bundle();
        if (null != bundle) {
            client.extras.putAll(bundle);
            client.applyExtras(bundle);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        client.handler.post(new StatusRunnable(this, status));
    }

    @Override
    public void onOptionsEnabled(boolean enabled) {
        if (null != client.optionsListener) client.optionsListener.setEnabled(enabled);
    }
}
