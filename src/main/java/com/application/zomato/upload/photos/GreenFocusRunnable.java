/*
 * Runs on the UI thread after focus succeeds: shows the green overlay drawable, then schedules its
 * hiding 500 ms later; a null overlay skips both steps.
 */
package com.application.zomato.upload.photos;

import android.os.Handler;

import com.application.zomato.R;

class GreenFocusRunnable implements Runnable {
    final FocusIndicatorCallback owner;

    GreenFocusRunnable(FocusIndicatorCallback owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.overlayView != null) {
            owner.overlayView.setImageDrawable(owner.fragment.getResources().getDrawable(R.drawable.camera_overlay_green));
            new Handler().postDelayed(new HideGreenOverlayRunnable(this), 500);
        }
    }
}
