/*
 * Forwards a click to the fragment's listener as onActionClicked, and does nothing when no
 * listener has been set.
 */
package com.application.zomato.upload.reviews;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SocialPhotosFragment fragment;

    ActionClickListener(SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.listener != null) {
            fragment.listener.onActionClicked();
        }
    }
}
