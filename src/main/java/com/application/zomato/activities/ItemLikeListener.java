/*
 * Click handler for liking one photo in the activity's list; users who are not logged in are sent
 * to the login screen instead.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Photo2;

class ItemLikeListener implements View.OnClickListener {
    final ExpertStoryActivity activity;
    final int position;
    final Photo2 item;

    ItemLikeListener(ExpertStoryActivity activity, int position, Photo2 item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isLoggedIn(activity.activity)) {
            // A position past the end of the list, for example after photos has shrunk, is
            // ignored.
            if (position >= activity.photos.size()) return;
            int likeValue;
            // The value sent is 204 when the photo is already liked and 203 otherwise; the photo
            // is then marked reviewed and the request goes out with the photo's id.
            likeValue = activity.photos.get(position).isLiked() ? 204 : 203;
            activity.dataHelper.animateClick(view);
            activity.photos.get(position).setReviewed(true);
            UploadManager2.likePhoto(item.getId(),likeValue,null);
        } else
            AppUtils.openLogin(false, activity.activity);

    }
}
