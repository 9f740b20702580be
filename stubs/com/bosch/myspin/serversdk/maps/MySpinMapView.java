/*
 * Stand-in for the mySPIN map view (not served by Maven Central): a plain, empty view holding
 * one map, reported loaded once the view is resumed.
 */
package com.bosch.myspin.serversdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MySpinMapView extends FrameLayout {

    private final j map = new j();
    private p loadedListener;
    private boolean resumed;

    public MySpinMapView(Context context) {
        super(context);
    }

    public MySpinMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public j getMap() {
        return map;
    }

    /** Pauses the map. */
    public void a() {
        resumed = false;
    }

    /** Resumes the map. */
    public void b() {
        resumed = true;
    }

    public void setOnMapLoadedListener(final p listener) {
        loadedListener = listener;
        if (listener != null && resumed) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.a();
                }
            });
        }
    }
}
