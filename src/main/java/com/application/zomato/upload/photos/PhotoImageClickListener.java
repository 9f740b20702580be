/*
 * Makes a tap on a row's photo act like a tap on its edit control by calling performClick on
 * editView.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class PhotoImageClickListener implements View.OnClickListener {

    final PhotoViewHolder holder;

    PhotoImageClickListener(PhotoViewHolder h) {
        this.holder = h;
    }

    public void onClick(View v) {
        holder.editView.performClick();
    }

}
