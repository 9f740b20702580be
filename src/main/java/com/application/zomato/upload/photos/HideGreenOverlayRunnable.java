/*
 * Hides the focus overlay, reached through the green runnable's callback, once its 500 ms delay
 * elapses.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class HideGreenOverlayRunnable implements Runnable {
    final GreenFocusRunnable owner;

    HideGreenOverlayRunnable(GreenFocusRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.overlayView.setVisibility(View.GONE);
    }
}
