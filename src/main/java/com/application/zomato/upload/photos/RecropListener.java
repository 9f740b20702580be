/*
 * Passes recrop taps to onRecropClick, which reopens the cropper when controls are enabled.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class RecropListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    RecropListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRecropClick(v);
    }
}
