/*
 * Handles taps and long presses on photos held in a feed entry's objects. A signed-in tap on an
 * unreviewed photo sends a like or unlike. A signed-out tap opens login and redraws the heart.
 * Every tap logs an event with the entry's one-based feed position, and a long press opens the
 * menu gallery.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class ItemPhotoLikeListener implements PositionViewListener {
    final FeedAdapter adapter;
    final NewsfeedEntry feedItem;
    final ArrayList photos;
    ItemPhotoLikeListener(FeedAdapter adapter, NewsfeedEntry feedItem, ArrayList photos) {
        this.adapter = adapter;
        this.feedItem = feedItem;
        this.photos = photos;
    }
    @Override
    public void onItemSelected(int position, View v) {
        String event = "like_photo";

        // The index is shifted by one before lookup, so a tap on item 0 reads object 1 of the
        // entry's list. The list must have more entries than the shifted index.
        position++;
        if(AppUtils.isLoggedIn(adapter.context)){
            if(!feedItem.getObjects().get(position).getPhoto().isReviewed()) {
                String photoId = feedItem.getObjects().get(position).getPhoto().getId();
                // Both the request code and the event name come from the current liked state: a
                // liked photo sends 204 and logs "unlike_photo", and an unliked one sends 203 and
                // logs "like_photo".
                int type = feedItem.getObjects().get(position).getPhoto().isLiked() ?
                    204 :
                    203;
                event = feedItem.getObjects().get(position).getPhoto().isLiked() ?
                    "unlike_photo" :
                    "like_photo";
                UploadManager2.likePhoto(photoId, type, null);
            }
        }else{
            AppUtils.openLogin(false, adapter.activity);
            // Redraws the heart from the stored liked state, since no like was sent.
            UiUtils.setHeartIcon(feedItem.getObjects().get(position).getPhoto().isLiked(), adapter.getContext(), (IconFont)v, false);
        }
        // Reviewed photos and signed-out taps still log the default "like_photo".
        adapter.eventLogger.logEvent(event, "", (adapter.getPosition(feedItem)+1)+"");
    }

    @Override
    public void onItemLongPressed(int position, View v) {
        // The long press uses the same one-step offset as the tap.
        adapter.openMenuGallery(photos, position+1);
    }
}
