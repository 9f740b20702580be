/*
 * When the alert CameraSetupTask shows for a null camera at setup time is cancelled, this tells
 * any set callback that selection failed and passes no photos.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;

class CameraCancelListener implements
        android.content.DialogInterface.OnCancelListener {

    final CameraSetupTask task;

    CameraCancelListener(final CameraSetupTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (task.fragment.callback != null) {
            task.fragment.callback.onPhotosSelected(false, null);
        }
    }
}
