/*
 * Passes taps on the header's right button to proceed, which saves the image with the current
 * filter chain.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class ProceedListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    ProceedListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.proceed(v);
    }
}
