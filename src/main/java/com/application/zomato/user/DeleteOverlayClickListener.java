/*
 * Click listener that ReviewsAdapter sets on the delete overlay of the selected review row; it
 * holds that adapter.
 */
package com.application.zomato.user;

import android.view.View;

class DeleteOverlayClickListener implements View.OnClickListener {
    final ReviewsAdapter adapter;

    DeleteOverlayClickListener(ReviewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
