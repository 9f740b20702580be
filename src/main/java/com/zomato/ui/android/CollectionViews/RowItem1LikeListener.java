/*
 * Handles taps on a ZPhotoRow's first like icon: if the row has a listener, it calls
 * UiUtils.toggleHeartIcon on like1, then passes the stored position and tapped view to
 * onItemSelected.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;

import com.zomato.ui.android.common.UiUtils;

class RowItem1LikeListener implements View.OnClickListener {

    final ZPhotoRow row;
    final int position;

    RowItem1LikeListener(ZPhotoRow row, int position) {
        this.row = row;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(row.imageClickListener != null) {
            UiUtils.toggleHeartIcon(row.getContext(), row.views.like1, false);
            row.imageClickListener.onItemSelected(position, view);
        }

    }

}
