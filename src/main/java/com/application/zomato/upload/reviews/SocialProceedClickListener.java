/*
 * Sends a tap on the done button to the fragment's proceed, which builds the result intent and
 * hands it to the listener.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

/**
 * Done button of the social photo grid.
 */
class SocialProceedClickListener implements View.OnClickListener {

    final SocialPhotosFragment fragment;

    SocialProceedClickListener(SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.proceed();
    }
}
