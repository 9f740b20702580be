package com.zomato.zmultipleimagelibrary.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zomato.zmultipleimagelibrary.SelectionLimit;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    ItemClickListener(ZMultipleImagePhotoAlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int
            position, final long id) {
        // Opens the photo grid for the tapped album with request code 4000. The extra keys must
        // match those read in ZMultipleImageSelectActivity.onCreate. The social count is 0 when
        // zomatoPhotos is null.
        Intent intent = new Intent(activity.getApplicationContext(), ZMultipleImageSelectActivity.class);
        intent.putExtra("photo_album", activity.albums.get(position).name);
        intent.putExtra("selected_photos", activity.getIntent().getParcelableArrayListExtra("selected_photos"));
        intent.putExtra("INTENT_EXTRA_SELECTED_SOCIAL_PHOTOS_COUNT", activity.zomatoPhotos != null ? activity.zomatoPhotos.size() : 0);
        intent.putExtra("photo_limit", SelectionLimit.photoLimit);
        activity.startActivityForResult(intent, 4000);
    }

}
