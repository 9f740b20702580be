/*
 * Adapts upload callbacks to the activity: a result completes the upload, back runs a share task
 * with the activity's back handler, and refresh reopens the gallery picker over the current
 * content.
 */
package com.application.zomato.upload.photos;

import android.os.Bundle;

import com.application.zomato.R;
import com.application.zomato.app.CheckinShareTask;
import com.application.zomato.data.ListingPage;

class PhotoUploadCallbacks implements PhotoUploadCallback {
    final PhotoUploadActivity activity;

    PhotoUploadCallbacks(PhotoUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(ListingPage data) {
        activity.completeUpload(data);
    }

    @Override
    public void onBack() {
        (new CheckinShareTask(activity, activity.createBackHandler(), 4)).start();
    }

    @Override
    public void onRefresh() {
        PhotoCaptureFragment fragment = activity.createGalleryFragment();
        Bundle b = new Bundle();
        b.putString("photo_upload_source",PhotoUploadActivity.uploadSource);
        fragment.setCallback(new PhotoPickerResultListener(this));
        // addToBackStack lets PhotoPickerResultListener pop the picker off again once photos are
        // chosen.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_view_id, fragment, PhotoCaptureFragment.TAG).addToBackStack(null).commit();
    }
}
