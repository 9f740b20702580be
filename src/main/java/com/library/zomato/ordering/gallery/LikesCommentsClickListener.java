/*
 * Starts ZPhotoCommentsLikes for the photo on the current page, passing the photo and its pager
 * position as extras.
 */
package com.library.zomato.ordering.gallery;

import android.content.Intent;
import android.view.View;

/**
 * Opens the likes and comments of the photo shown.
 */
class LikesCommentsClickListener implements View.OnClickListener {

    final ZGallery gallery;

    LikesCommentsClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        int position = gallery.pager.getCurrentItem();
        // With no list, or with a page out of range, the click ends without starting anything.
        if (gallery.zPhotoDetails == null || position >= gallery.zPhotoDetails.size()) {
            return;
        }
        Intent intent = new Intent(gallery, ZPhotoCommentsLikes.class);
        intent.putExtra("zphoto", gallery.zPhotoDetails.get(position));
        // The key is spelled parentPagerPostion, and the receiving screen must read it with that
        // exact spelling.
        intent.putExtra("parentPagerPostion", position);
        gallery.startActivity(intent);
    }
}
