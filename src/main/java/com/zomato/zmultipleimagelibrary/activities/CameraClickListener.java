/*
 * When PermissionHelper.requestCameraPermission returns true, closes the album picker with
 * RESULT_OK and an intent whose boolean extra "camera" is true, for the calling activity to read.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.content.Intent;
import android.view.View;

import com.zomato.permissions.PermissionHelper;

class CameraClickListener implements View.OnClickListener {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    CameraClickListener(ZMultipleImagePhotoAlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PermissionHelper.requestCameraPermission(activity)) {
            Intent intent = new Intent();
            intent.putExtra("camera", true);
            activity.setResult(activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
