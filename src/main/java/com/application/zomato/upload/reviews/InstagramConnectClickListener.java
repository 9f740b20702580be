/*
 * On a tap it calls onBackClicked on the fragment's ImagePickerCallback, and it does nothing when
 * no callback has been set through setListener.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

/**
 * Connect button shown while Instagram is not connected; the host screen runs the connect flow.
 */
class InstagramConnectClickListener implements View.OnClickListener {

    final SocialPhotosFragment fragment;

    InstagramConnectClickListener(SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null)
            fragment.listener.onBackClicked();
    }
}
