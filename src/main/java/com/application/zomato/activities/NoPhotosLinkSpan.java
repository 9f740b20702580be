/*
 * Clickable text span in ShowPhotos that starts the photo upload flow. It is drawn as bold red
 * text, with no underline, on a transparent background.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class NoPhotosLinkSpan extends ClickableSpan {
    final ShowPhotos activity;

    NoPhotosLinkSpan(ShowPhotos activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Upload starts only when both helper calls return true. Because of &&, storage is not
        // requested when the camera call returns false.
        if (PermissionHelper.requestCameraPermission(activity) && PermissionHelper.requestStoragePermission(activity)) {
            activity.launchPhotoUpload();
            // Logged only after the upload has been launched.
            activity.trackPhotoEvent("started_photo_upload_flow", "");
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // super runs first so the settings below override the default link style.
        super.updateDrawState(tp);
        tp.setUnderlineText(false);
        tp.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
        tp.bgColor = activity.getResources().getColor(R.color.color_transparent);
        tp.setColor(activity.getResources().getColor(R.color.color_red));
    }
}
