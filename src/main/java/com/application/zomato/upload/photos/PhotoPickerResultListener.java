/*
 * Handles photos picked from the gallery that the refresh opened. It pops the picker off the back
 * stack and, on Lollipop or later, resets the status bar colour. When the flag is set, it rebuilds
 * the activity's selection and passes the resulting path list to the review fragment. The rebuilt
 * list keeps earlier photos whose names contain "_edited" and then appends the new picks, skipping
 * any photo id already present, so edited photos come first.
 */
package com.application.zomato.upload.photos;

import android.view.Window;
import android.view.WindowManager;

import com.application.zomato.R;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

class PhotoPickerResultListener implements PhotoSelectionCallback {
    final PhotoUploadCallbacks callbacks;

    PhotoPickerResultListener(PhotoUploadCallbacks callbacks){
        this.callbacks = callbacks;
    }

    @Override
    public void onPhotosSelected(boolean dummy, ArrayList<Photo> photos) {
        callbacks.activity.getSupportFragmentManager().popBackStack();
        if(DeviceUtils.isLollipopOrLater()){
            Window window = callbacks.activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            UiUtils.setStatusBarColor2(callbacks.activity,R.color.color_primary_dark);
        }
        if (dummy) {
            // The old selection is copied before the field is replaced, so the loop can read it
            // while the new list fills.
            ArrayList<Photo> result = new ArrayList<>(callbacks.activity.selectedPhotos);
            callbacks.activity.selectedPhotos = new ArrayList<>();

            // keep only the photos that were already edited
            for (Photo o: result) {
                if(o.name.contains("_edited")) {
                    Boolean isExists = false;
                    for (Photo j : callbacks.activity.selectedPhotos) {
                        // Photos are deduplicated by id; an edited photo already kept wins over a
                        // new pick that has the same id.
                        if (o.photoId == j.photoId) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        callbacks.activity.selectedPhotos.add(o);
                    }
                }
            }

            for (Photo i : photos) {
                Boolean isExists = false;
                for (Photo j : callbacks.activity.selectedPhotos) {
                    if (i.photoId == j.photoId) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists)
                    callbacks.activity.selectedPhotos.add(i);
            }

            // Paths follow the selection order; if no review fragment is found, only the
            // activity's selection changes.
            ArrayList<String> pathlist = new ArrayList<>();
            for (Photo l : callbacks.activity.selectedPhotos) {
                pathlist.add(l.path);
            }

            PhotoReviewFragment reviewFrag = (PhotoReviewFragment) callbacks.activity.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
            if (reviewFrag != null) {
                reviewFrag.setImagePaths(pathlist);
            }

        }

    }
}
