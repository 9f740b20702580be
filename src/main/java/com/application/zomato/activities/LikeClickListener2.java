/*
 * Click handler for the heart icon over one grid photo. A logged-in tap sends a like or unlike
 * request for that photo and plays a click animation; the choice between like and unlike comes
 * from the icon's current glyph. A logged-out tap opens login, and either way an analytics event
 * is tracked.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model.Photo2;

class LikeClickListener2 implements View.OnClickListener {

    final PhotoGridAdapter adapter;

    final Photo2 photo;

    LikeClickListener2(PhotoGridAdapter adapter, Photo2 photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        String actionTrackerName = "like_photo";
        if (AppUtils.isLoggedIn(adapter.photos.activity)) {
            TextView icon = (TextView) view;
            int action;
            // action codes: 204 unlikes, 203 likes the photo
            if (icon.getText().toString()
                    .equals(adapter.photos.getResources().getString(R.string.iconfont_heart_filled))) {
                // A filled heart means the photo is liked now, so this tap unlikes it.
                action = 204;
                actionTrackerName = "unlike_photo";
            } else {
                action = 203;
                actionTrackerName = "like_photo";
            }
            // The icon text is not changed here; the adapter sets it from photo.isLiked() when it
            // redraws the row.
            UploadManager2.likePhoto(photo.getId(), action, "");
            adapter.photos.helper.animateClick(view);
        } else {
            AppUtils.openLogin(false, adapter.photos.activity);
        }
        // Also runs for logged-out taps, which keep the default like_photo name.
        adapter.photos.trackPhotoEvent(actionTrackerName, adapter.photos.screenName);
    }
}
