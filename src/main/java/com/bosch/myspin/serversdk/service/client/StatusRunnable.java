/*
 * Carries a status code from ServiceCallback through the client's handler to handleStatusChanged.
 */
package com.bosch.myspin.serversdk.service.client;

class StatusRunnable implements Runnable {
    final int status;
    final ServiceCallback owner;

    StatusRunnable(ServiceCallback serviceCallback, int statusCode) {
        owner = serviceCallback;
        status = statusCode;
    }

    @Override
    public void run() {
        owner.client.handleStatusChanged(status);
    }
}
