/*
 * Drops selected photos whose device file no longer exists on a background thread. Then, on the UI
 * thread, it updates the photo count label and refreshes the thumbnails.
 */
package com.application.zomato.upload.reviews;

import android.os.AsyncTask;
import android.widget.TextView;

import com.application.zomato.R;

import java.io.File;

class RemoveMissingPhotosTask extends AsyncTask {
    final ReviewRestaurant activity;

    RemoveMissingPhotosTask(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return removeMissingPhotos();
    }

    @Override
    protected void onPostExecute(Object unused) {
        updatePhotoCount((Void) unused);
    }

    protected Void removeMissingPhotos(Void... unused) {
        try {
            // Iterates from the end so removing index i does not shift entries still to be
            // checked; only TYPE_DEVICE entries are tested, and any exception ends the scan.
            for (int i = this.activity.selectedPhotos.size() - 1; i >= 0; i--) {
                if (this.activity.selectedPhotos.get(i).getDeviceType().equals("TYPE_DEVICE") && !new File(this.activity.selectedPhotos.get(i).getDeviceId()).exists()) {
                    this.activity.selectedPhotos.remove(i);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    protected void updatePhotoCount(Void unused) {
        // The count appears only when positive: three photos show " (3) " before the add_photos
        // string, and none shows only a leading space.
        if (this.activity.selectedPhotos.size() > 0) {
            ((TextView) this.activity.findViewById(R.id.photo_count)).setText(" (" + this.activity.selectedPhotos.size() + ") " + this.activity.getString(R.string.add_photos));
        } else {
            ((TextView) this.activity.findViewById(R.id.photo_count)).setText(" " + this.activity.getString(R.string.add_photos));
        }
        this.activity.refreshSelectedPhotos();
    }
}
