/*
 * Handles taps and long presses on a feed photo. A tap opens a gallery, and a long press toggles
 * the photo's like through UploadManager2. Each long press is logged with the item's 1-based
 * position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ViewActionListener;
import com.zomato.model.Photo2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class PhotoLikeListener2 implements ViewActionListener {

    final FeedAdapter fragment;
    final ArrayList photoIds;
    final Photo2 item;
    final int position;

    PhotoLikeListener2(FeedAdapter feedAdapter, ArrayList ids, Photo2 photo, int position)
    {
        fragment = feedAdapter;
        photoIds = ids;
        item = photo;
        this.position = position;
    }

    @Override
    public void onViewSelected(View view)
    {
        // Without an id list, only this photo's gallery opens; otherwise the whole list opens,
        // starting at index 0.
        if(photoIds == null)
        {
            fragment.openGallery(item.getId(), false, 0);
            return;
        } else
        {
            fragment.openPhotoGallery(photoIds, 0);
            return;
        }
    }

    @Override
    public void onViewLongPressed(View view)
    {
        String eventName = "like_photo";
        if(AppUtils.isLoggedIn(fragment.context))
        {
            // Reviewed photos are not toggled, yet the long press is still logged as "like_photo".
            if(!item.isReviewed())
            {
                // 204 undoes a like, 203 adds one
                int likeType = item.isLiked() ? 204 : 203;
                eventName = item.isLiked() ? "unlike_photo" : "like_photo";
                UploadManager2.likePhoto(item.getId(), likeType, "");
            }
        } else
        {
            AppUtils.openLogin(false, fragment.activity);
            // Resets the heart to the photo's current state after the login prompt. The pressed
            // view must be an IconFont for this cast.
            UiUtils.setHeartIcon(item.isLiked(), fragment.getContext(), (IconFont)view, Boolean.valueOf(false));
        }
        fragment.eventLogger.logEvent(eventName, "", "" + (position + 1));
    }
}
