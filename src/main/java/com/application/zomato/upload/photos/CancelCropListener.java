/*
 * Cancel-crop button: in crop mode it calls the fragment's back handling; otherwise it marks the
 * crop as cancelled and runs cropAction again.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class CancelCropListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    CancelCropListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cropMode) {
            fragment.onBackPressed();
        } else {
            // With this flag set, getCropRegion uses savedCrop instead of the crop view's current
            // selection.
            fragment.cancelCrop = true;
            fragment.cropAction(null);
        }
    }
}
