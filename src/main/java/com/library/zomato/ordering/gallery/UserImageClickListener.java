/*
 * Reads the current page when tapped and opens the profile of that photo's owner with kind u.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

import com.library.zomato.ordering.utils.ZUtil;

/**
 * Opens the profile of the user who added the photo shown.
 */
class UserImageClickListener implements View.OnClickListener {

    final ZGallery gallery;

    UserImageClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        int position = gallery.pager.getCurrentItem();
        // The tap is ignored when there is no list, the page is past the end of the list or the
        // photo has no user.
        if (gallery.zPhotoDetails != null && position < gallery.zPhotoDetails.size()
                && gallery.zPhotoDetails.get(position).getUser() != null) {
            ZUtil.navigateToConsumerApp(gallery, "u", "" + gallery.zPhotoDetails.get(position).getUser().getId());
        }
    }
}
