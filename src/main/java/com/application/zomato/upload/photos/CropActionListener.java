/*
 * Passes crop-button clicks to the fragment's cropAction, which checks the crop's aspect ratio
 * before loading the cropped region.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class CropActionListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    CropActionListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cropAction(v);
    }
}
