/*
 * Sends a tap on the caption screen's back control to the owning fragment's goBack, passing true.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class CaptionBackClickListener implements View.OnClickListener {
    final AddPhotoCaptionFragment owner;

    CaptionBackClickListener(AddPhotoCaptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.goBack(true);
    }
}
