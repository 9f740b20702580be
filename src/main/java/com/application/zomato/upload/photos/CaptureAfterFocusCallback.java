/*
 * Autofocus callback that fires the shutter once focusing finishes, whether or not focus
 * succeeded, and hands the image to the fragment's pictureCallback; any exception is printed.
 */
package com.application.zomato.upload.photos;

import android.hardware.Camera;

class CaptureAfterFocusCallback implements Camera.AutoFocusCallback {
    final PhotoCaptureFragment fragment;

    CaptureAfterFocusCallback(PhotoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        try {
            camera.takePicture(null, null, fragment.pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
