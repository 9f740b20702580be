/*
 * Closes the photo grid with the current picks as its result when the proceed button it is
 * attached to is tapped.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.view.View;

class ProceedClickListener implements View.OnClickListener {
    final ZMultipleImageSelectActivity activity;

    ProceedClickListener(ZMultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
