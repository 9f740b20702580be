/*
 * Click handler that passes brightness-button taps to the fragment's toggleBrightness, which turns
 * the brightness step on or off.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class BrightnessListener implements View.OnClickListener {
    final ImageFilterFragment fragment;

    BrightnessListener(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleBrightness(v);
    }
}
