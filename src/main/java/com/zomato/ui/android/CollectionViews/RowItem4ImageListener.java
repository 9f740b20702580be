/*
 * Handles clicks on a ZPhotoRow's fourth slot by passing the stored position and the row's fourth
 * image to the row listener's onItemLongPressed, when one is set.
 */
package com.zomato.ui.android.CollectionViews;

import android.view.View;

class RowItem4ImageListener implements View.OnClickListener {

    final ZPhotoRow row;
    final int position;

    RowItem4ImageListener(ZPhotoRow row, int position) {
        this.row = row;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(row.imageClickListener != null) {
            row.imageClickListener.onItemLongPressed(position, row.views.image4);
        }

    }

}
