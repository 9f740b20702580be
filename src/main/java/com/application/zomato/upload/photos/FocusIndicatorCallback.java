/*
 * Receives the result of a tap-to-focus autofocus pass and posts, on the activity's UI thread, a
 * runnable that tints the focus overlay green on success or red on failure.
 */
package com.application.zomato.upload.photos;

import android.hardware.Camera;
import android.widget.ImageView;

class FocusIndicatorCallback implements Camera.AutoFocusCallback {
    final PhotoCaptureFragment fragment;
    final ImageView overlayView;

    FocusIndicatorCallback(PhotoCaptureFragment fragment, ImageView focusIndicator) {
        this.fragment = fragment;
        overlayView = focusIndicator;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            fragment.activity.runOnUiThread(new GreenFocusRunnable(this));
        } else {
            fragment.activity.runOnUiThread(new RedFocusRunnable(this));
        }
    }
}
