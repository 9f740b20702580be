/*
 * Opens caption editing for one row by passing the item's photo, caption, tags and current
 * position to the adapter's listener, if one is set.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class CaptionClickListener implements View.OnClickListener {

    final PhotoViewHolder holder;
    final PhotoItem item;

    CaptionClickListener(PhotoViewHolder h, PhotoItem i) {
        this.holder = h;
        this.item = i;
    }

    public void onClick(View v) {
        // The position is looked up at tap time, so it reflects rows removed after binding.
        if(holder.adapter.listener!=null)
            holder.adapter.listener.onEditCaption(item.photo, item.caption, item.tags, holder.adapter.items.indexOf(item));
    }

}
