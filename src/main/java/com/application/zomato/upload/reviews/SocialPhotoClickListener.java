/*
 * Toggles the chosen state of the tapped grid position in the fragment's SocialImageAdapter and
 * then redraws the grid.
 */
package com.application.zomato.upload.reviews;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a photo of the social grid chooses it, or unchooses it when it was chosen.
 */
class SocialPhotoClickListener implements AdapterView.OnItemClickListener {

    final SocialPhotosFragment fragment;

    SocialPhotoClickListener(SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap before the adapter exists is ignored, and so is any position at or beyond the item
        // count.
        if (fragment.adapter != null && position < fragment.adapter.getCount()) {
            fragment.adapter.toggleSelection(position);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
