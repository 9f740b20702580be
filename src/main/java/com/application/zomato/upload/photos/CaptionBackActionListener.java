/*
 * Forwards the caption field's done event to the owning AddPhotoCaptionFragment by calling goBack
 * with true, and holds no state besides that fragment.
 */
package com.application.zomato.upload.photos;

import com.application.zomato.views.OnTagFinishedListener;

/**
 * Back key in the caption field; like the back arrow, it keeps the caption typed so far.
 */
class CaptionBackActionListener implements OnTagFinishedListener {

    final AddPhotoCaptionFragment owner;

    CaptionBackActionListener(AddPhotoCaptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.goBack(true);
    }
}
