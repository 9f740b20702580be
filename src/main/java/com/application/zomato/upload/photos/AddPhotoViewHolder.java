/*
 * A PhotoViewHolder that also keeps its adapter in a second field; the adapter creates it for view
 * type 0.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class AddPhotoViewHolder extends PhotoViewHolder {

    final PhotoReviewAdapter adapter2;

    AddPhotoViewHolder(PhotoReviewAdapter adapter, View itemView) {
        super(adapter, itemView);
        adapter2 = adapter;
    }

}
