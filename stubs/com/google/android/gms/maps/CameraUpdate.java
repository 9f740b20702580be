/*
 * Stand-in for Play Services maps' CameraUpdate (not served by Maven Central): a move of the
 * camera, worked out against the map's current position and size when it is applied.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
