/*
 * Receives the gallery selection for GenericPhotoFragmentHolderActivity and merges it into the
 * activity's selectedPhotos without duplicate ids. It then finishes the activity, returning the
 * paths and Photo objects as its result.
 */
package com.application.zomato.upload.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

class SelectedPhotosCallback implements PhotoSelectionCallback{

    final GenericPhotoFragmentHolderActivity activity;

    SelectedPhotosCallback(GenericPhotoFragmentHolderActivity activity){
        this.activity= activity;
    }

    @Override
    public void onPhotosSelected(boolean confirmed, ArrayList<Photo> pickedPhotos) {

        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The back stack is popped whether or not the selection was confirmed; a failure here
            // is logged and does not stop the result handling.
            fragmentManager.popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
        // Without confirmation only the pop happens, and the activity stays open.
        if (confirmed) {
            if (activity.selectedPhotos == null)
                activity.selectedPhotos = new ArrayList<>();

            // Add only photos whose id is not already selected
            for (Photo cameraPhoto : pickedPhotos) {
                // E.g. selected ids 1 and 2 plus picked ids 2 and 3 leave 1, 2, 3, with earlier
                // photos keeping their order.
                Boolean exists = false;
                for (Photo photo : activity.selectedPhotos) {
                    if (cameraPhoto.photoId == photo.photoId) {
                        exists = true;
                        break;
                    }
                }
                if (!exists)
                    activity.selectedPhotos.add(cameraPhoto);
            }

            ArrayList<String> imagePaths = new ArrayList<>();

            // Paths are listed in the same order as selectedPhotos, so index i in both extras
            // refers to the same photo.
            for (Photo photo : activity.selectedPhotos) {
                imagePaths.add(photo.path);
            }

            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putStringArrayList("EXTRA_IMAGEPATHS", imagePaths);
            extras.putParcelableArrayList("EXTRA_SELECTEDPHOTOS", activity.selectedPhotos);
            intent.putExtras(extras);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();        }

    }
}
