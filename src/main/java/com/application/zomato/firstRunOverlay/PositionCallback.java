package com.application.zomato.firstRunOverlay;

import android.graphics.Point;

/**
 * Receives the {@link android.graphics.Point} from a {@link PointProvider}
 * that the {@link com.application.zomato.firstRunOverlay.ShowcaseView} should move to.
 */
 interface PositionCallback {

    /**
     * Called with the resolved target point only when the move should be animated.
     */
    void onPositionResolved(ShowcaseView showcaseView, Point point);

}
