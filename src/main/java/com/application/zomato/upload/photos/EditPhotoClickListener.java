/*
 * Sends the row's photo and its current list position to the adapter's listener when the edit
 * control is tapped; PhotoImageClickListener routes image taps here as well.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class EditPhotoClickListener implements View.OnClickListener {

    final PhotoViewHolder holder;
    final PhotoItem item;

    EditPhotoClickListener(PhotoViewHolder h, PhotoItem i) {
        this.holder = h;
        this.item = i;
    }

    public void onClick(View v) {
        if(holder.adapter.listener != null)
            holder.adapter.listener.onEditPhoto(item.photo, holder.adapter.items.indexOf(item));
    }

}
