/*
 * Logs a rotated_photo tap with the upload source, then asks the fragment to rotate. The tap is
 * logged even when rotation is skipped because there is no bitmap or controls are disabled.
 */
package com.application.zomato.upload.photos;

import android.view.View;

import com.zomato.ui.android.analytics.JumboAnalytics;

class RotateListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    RotateListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JumboAnalytics.trackTap(fragment.activity, "rotated_photo", "edit_photo_page", fragment.uploadSource, "", "button_tap");
        fragment.rotateImage(v);
    }
}
