/*
 * Restarts the client's stream, always stopping it before starting it again.
 */
package com.bosch.myspin.serversdk.service.client;

class ReconnectRunnable implements Runnable {
    final ServiceClient client;

    ReconnectRunnable(ServiceClient serviceClient) {
        client = serviceClient;
    }

    @Override
    public void run() {
        client.stopStream();
        client.startStream();
    }
}
