/*
 * A second way into the cropper: it logs a tapped_crop tap with the upload source, then calls
 * onRecropClick, the same method RecropListener uses without logging.
 */
package com.application.zomato.upload.photos;

import android.view.View;

import com.zomato.ui.android.analytics.JumboAnalytics;

class TappedCropListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    TappedCropListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JumboAnalytics.trackTap(fragment.activity, "tapped_crop", "edit_photo_page", fragment.uploadSource, "", "button_tap");
        fragment.onRecropClick(v);
    }
}
