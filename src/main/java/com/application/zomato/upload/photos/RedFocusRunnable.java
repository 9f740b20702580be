/*
 * Failure counterpart of the green runnable: tints the overlay red and hides it after 500 ms. Any
 * throwable is logged to Crashlytics rather than propagating out of this UI-thread run.
 */
package com.application.zomato.upload.photos;

import android.os.Handler;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;

class RedFocusRunnable implements Runnable {
    final FocusIndicatorCallback owner;

    RedFocusRunnable(FocusIndicatorCallback owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            if (owner.overlayView != null) {
                owner.overlayView.setImageDrawable(owner.fragment.getResources().getDrawable(R.drawable.camera_overlay_red));
                new Handler().postDelayed(new HideRedOverlayRunnable(this), 500);
            }
        } catch (Throwable ex) {
            Crashlytics.logException(ex);
        }
    }
}
