/*
 * One method per stage or outcome of a location request, so a screen can update its state without
 * checking a result code.
 */
package com.application.zomato.app.listeners;

import android.location.Location;

/**
 * Hears a screen's request for the device location: asked, resolved, found, or why not.
 */
public interface LocationCallback {
    void onLocationRequested();

    void onLocationResolved();

    void onLocationDetected(Location location);

    void onLocationTimeout();

    void onLocationCancelled();

    void onLocationDenied();

    void onLocationFailed();
}
