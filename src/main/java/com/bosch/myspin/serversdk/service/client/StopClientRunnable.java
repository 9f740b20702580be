/*
 * Posted by ServiceCallback so that the client's stopClient runs through the client's handler.
 */
package com.bosch.myspin.serversdk.service.client;

class StopClientRunnable implements Runnable {
    final ServiceCallback owner;

    StopClientRunnable(ServiceCallback serviceCallback) {
        owner = serviceCallback;
    }

    @Override
    public void run() {
        owner.client.stopClient();
    }
}
