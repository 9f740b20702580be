/*
 * Stand-in for Play Services maps' UiSettings (not served by Maven Central): keeps the switches
 * the app sets; the plain map view draws no controls.
 */
package com.google.android.gms.maps;

/**
 * Unlike Play Services, there are no is...Enabled getters.
 */
public final class UiSettings {

    boolean scrollGestures = true;
    boolean zoomGestures = true;
    boolean tiltGestures = true;
    boolean zoomControls = true;
    boolean compass = true;
    boolean myLocationButton = true;
    boolean mapToolbar = true;

    public void setAllGesturesEnabled(boolean enabled) {
        // Rotate gestures are not covered, whereas Play Services switches them too.
        scrollGestures = enabled;
        zoomGestures = enabled;
        tiltGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
