/*
 * Treats a tap on the dimmed background like the back key, so the share popup animates out.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TagShareFragment owner;

    CloseClickListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
