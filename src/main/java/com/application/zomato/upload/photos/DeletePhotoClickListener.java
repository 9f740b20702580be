package com.application.zomato.upload.photos;

import android.view.View;

import com.application.zomato.data.ItemDetails;

class DeletePhotoClickListener implements View.OnClickListener {

    final PhotoViewHolder holder;
    final PhotoItem item;

    DeletePhotoClickListener(PhotoViewHolder h, PhotoItem i) {
        this.holder = h;
        this.item = i;
    }

    public void onClick(View v) {
        // The adapter position, found by identity. It is used for the removal animation.
        int index = holder.adapter.items.indexOf(item);
        int index2 = -1;
        // The row holding this same item. This is used as the index into
        // uploadObjects and assumes both lists are in the same order. If nothing matches, index2
        // stays -1 and get(-1) throws.
        for(int i = 0; i < holder.adapter.items.size(); ++i) {
            if(item == holder.adapter.items.get(i)) {
                index2 = i;
                break;
            }
        }
        holder.adapter.items.remove(item);
        ItemDetails object = holder.adapter.uploadObjects.get(index2);
        holder.adapter.uploadObjects.remove(index2);
        // notifyItemRemoved does not trigger onChanged, so refreshItems() does not run and the
        // edited captions survive.
        holder.adapter.notifyItemRemoved(index);
        if(holder.adapter.listener != null) holder.adapter.listener.onPhotoRemoved(object, holder.adapter.uploadObjects, index2);
    }

}
