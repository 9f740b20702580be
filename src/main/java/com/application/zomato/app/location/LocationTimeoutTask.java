/*
 * Runs once after the delay posted by startLocationUpdates. If no fix has arrived by then, it
 * reports onLocationUnavailable to every callback.
 */
package com.application.zomato.app.location;

class LocationTimeoutTask implements Runnable {

    final FusedLocationManager manager;

    LocationTimeoutTask(FusedLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        if (!manager.locationReceived) {
            for (LocationListener2 locationListener : manager.locationCallbacks) {
                locationListener.onLocationUnavailable();
            }
        }
    }
}
