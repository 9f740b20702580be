/*
 * Makes a tap on the photo grid's back icon act like the system back key by calling onBackPressed.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.view.View;

class SelectBackClickListener implements View.OnClickListener {
    final ZMultipleImageSelectActivity activity;

    SelectBackClickListener(ZMultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
