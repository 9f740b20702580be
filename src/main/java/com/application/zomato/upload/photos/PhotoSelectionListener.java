/*
 * Merges picked photos into the activity's selection, skipping ids already present, then records
 * an analytics event and opens the review screen with every selected path. The picker is popped
 * off the back stack in every case, but the merge runs only when the flag is set and the list is
 * non-null.
 */
package com.application.zomato.upload.photos;

import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

class PhotoSelectionListener implements PhotoSelectionCallback {
    final PhotoUploadActivity activity;

    PhotoSelectionListener(PhotoUploadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPhotosSelected(boolean dummy, ArrayList<Photo> photos) {
        activity.getSupportFragmentManager().popBackStack();
        if (dummy && photos != null) {
            // The selection list is created on first use, so the first pick starts a fresh list.
            if (activity.selectedPhotos == null) {
                activity.selectedPhotos = new ArrayList<>();
            }
            for (Photo i : photos) {
                Boolean isExists = false;
                for (Photo j : activity.selectedPhotos) {
                    if (i.photoId == j.photoId) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists)
                    activity.selectedPhotos.add(i);
            }

            ArrayList<String> pathlist = new ArrayList<String>();
            for (Photo l : activity.selectedPhotos) {
                pathlist.add(l.path);
            }

            AnalyticsTracker.sendEvent(activity, "PhotoUploadFlow", "TookPhoto", "show a list of photos");
            activity.openPhotoReview(pathlist);
        }

    }
}
