/*
 * Handles taps and long presses on the photos of a post. A signed-in tap on an unreviewed photo
 * sends a like or unlike for that photo. A signed-out tap opens login and redraws the heart. Every
 * tap logs an event with the feed entry's one-based position, and a long press opens the menu
 * gallery at the same index.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model2.PostDetails;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class PhotoLikeListener implements PositionViewListener {
    final FeedAdapter adapter;
    final PostDetails tagView;
    final NewsfeedEntry feedItem;
    final ArrayList photos;
    PhotoLikeListener(FeedAdapter adapter, PostDetails tagView, NewsfeedEntry feedItem, ArrayList photos) {
        this.adapter = adapter;
        this.tagView = tagView;
        this.feedItem = feedItem;
        this.photos = photos;
    }
    @Override
    public void onItemSelected(int position, View v) {

        String event = "like_photo";
        if(AppUtils.isLoggedIn(adapter.context)){
            // The index is used unshifted, so position 0 is the post's first photo.
            if(!tagView.getPhotoList().get(position).isReviewed()) {
                // A liked photo sends 204 and logs "unlike_photo"; an unliked one sends 203 and
                // logs "like_photo".
                int type = tagView.getPhotoList().get(position).isLiked() ?
                    204 :
                    203;
                event = tagView.getPhotoList().get(position).isLiked() ?
                    "unlike_photo" :
                    "like_photo";
                UploadManager2.likePhoto(tagView.getPhotoList().get(position).getId(), type, null);
            }
        }else{
            AppUtils.openLogin(false, adapter.activity);
            // Redraws the heart from the stored liked state, since nothing was sent.
            UiUtils.setHeartIcon(tagView.getPhotoList().get(position).isLiked(),
                adapter.getContext(), (IconFont)v, false);
        }
        // Reviewed photos and signed-out taps log the default "like_photo".
        adapter.eventLogger.logEvent(event, "", (adapter.getPosition(feedItem)+1)+"");
    }

    @Override
    public void onItemLongPressed(int position, View v) {
        adapter.openMenuGallery(photos, position);
    }
}
