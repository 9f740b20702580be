/*
 * Posted by ServiceCallback so that the client's startClient runs through the client's handler.
 */
package com.bosch.myspin.serversdk.service.client;

class StartClientRunnable implements Runnable {
    final ServiceCallback owner;

    StartClientRunnable(ServiceCallback serviceCallback) {
        owner = serviceCallback;
    }

    @Override
    public void run() {
        owner.client.startClient();
    }
}
