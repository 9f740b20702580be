/*
 * Applies a PointProvider's point to a ShowcaseView when run, unless the view's prefs say it was
 * already shown; the view's bitmap is refreshed before the point is read.
 */
package com.application.zomato.firstRunOverlay;

import android.graphics.Point;

class PositionRunnable implements Runnable {

    final PointProvider pointProvider;
    final ShowcaseView showcaseView;
    final boolean animate;

    PositionRunnable(ShowcaseView showcaseView, PointProvider pointProvider, boolean animate) {
        this.showcaseView = showcaseView;
        this.pointProvider = pointProvider;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (showcaseView.showcasePrefs.wasShown()) {
            return;
        }
        showcaseView.updateBitmap();
        Point point = pointProvider.getPoint();
        // A point goes through the position callback when animating and is set directly otherwise;
        // null instead flags the view as having no target and redraws it.
        if (point != null) {
            showcaseView.hasNoTarget = false;
            if(animate) {
                showcaseView.positionCallback.onPositionResolved(showcaseView, point);
            } else {
                showcaseView.setShowcasePosition(point);
            }
        } else {
            showcaseView.hasNoTarget = true;
            showcaseView.invalidate();
        }
    }
}
