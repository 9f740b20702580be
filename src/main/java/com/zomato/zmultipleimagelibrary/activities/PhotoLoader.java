/*
 * Runs on a worker thread to load the images for the activity's current album from the device
 * media store, keep earlier selections, and hand the result back to the activity's UI handler. It
 * reads the activity's album name, projection columns, allPhotos and selectedPhotos fields, and
 * refills allPhotos in place with the new list. When loading finishes it posts message 4002 with
 * the number of selection matches in arg1. Message 4001 is posted first, and only, when the
 * activity has no photo adapter yet.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;

import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Keeps a reference to the activity whose fields run() reads and writes; run() changes the
 * priority of the thread it runs on, so it is meant to be given to its own thread.
 */
class PhotoLoader implements Runnable {

    final ZMultipleImageSelectActivity activity;

    PhotoLoader(ZMultipleImageSelectActivity getPhotoActivity) {
        this.activity = getPhotoActivity;
    }

    @Override
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    public void run() {
        // Lowers the priority of the calling thread, which is why this must not run on the UI
        // thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // With no adapter yet, message 4001 reaches the UI handler before any loading starts.
        if (activity.photoAdapter == null) {
            Message message = activity.uiHandler.obtainMessage();
            message.what = 4001;
            message.sendToTarget();
        }

        //Thread interrupted
        //noinspection ConstantConditions
        if (Thread.interrupted())
            return;

        //Prepare Ids of Previously Selected Images
        HashSet<Long> selectedIds = new HashSet<>();
        // Collects the ids of photos that were selected in the previous list and whose files still
        // exist, so a reload keeps the selection; a photo whose file was deleted loses it.
        if (activity.allPhotos != null) {
            int count = activity.allPhotos.size();

            for (int index = 0; index < count; index++) {
                Photo photo = activity.allPhotos.get(index);

                if (new File(photo.path).exists() && photo.selected)
                    selectedIds.add(photo.photoId);
            }
        }

        Cursor cursor;

        // The all-photos label, compared ignoring case, means no album filter; any other name
        // limits rows to the bucket with exactly that display name. Both queries sort by date
        // added, oldest first.
        if (activity.albumName.equalsIgnoreCase(activity.getString(StringRes.all_photos))) {
            cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.projectionColumns,
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED);

        } else
            cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.projectionColumns,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{activity.albumName},
                MediaStore.Images.ImageColumns.DATE_ADDED);

        // A null cursor ends the run without touching allPhotos or sending message 4002.
        if (cursor == null)
            return;

        ArrayList<Photo> allPhotos = new ArrayList<>(cursor.getCount());
        // Walking from the last row back to the first turns the ascending date order into newest
        // first.
        if (cursor.moveToLast()) {
            do {
                //noinspection ConstantConditions
                if (Thread.interrupted())
                    return;

                // projectionColumns is read by position: index 0 must name the id column, 1 the
                // display name and 2 the file path.
                long photoId = cursor.getLong(cursor.getColumnIndex(activity.projectionColumns[0]));
                String name = cursor.getString(cursor.getColumnIndex(activity.projectionColumns[1]));
                String path = cursor.getString(cursor.getColumnIndex(activity.projectionColumns[2]));
                boolean isSelected = selectedIds.contains(photoId);

                // Rows with no path, or whose file is no longer on disk, are left out.
                if (path != null && !path.isEmpty()) {
                    File file = new File(path);
                    if (file.exists())
                        allPhotos.add(new Photo(photoId, name, path, isSelected, activity.albumName));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // Marks each loaded photo whose id matches an entry in selectedPhotos and counts every
        // matching pair, so two selectedPhotos entries with the same id that matches one loaded
        // photo give a count of 2.
        int selected = 0;
        if (activity.selectedPhotos != null) {
            for (Photo photo : activity.selectedPhotos) {
                for (Photo hPhoto : allPhotos) {
                    if (hPhoto.photoId == photo.photoId) {
                        hPhoto.selected = true;
                        selected += 1;
                    }
                }
            }
        }

        // The existing list object is cleared and refilled rather than replaced, so any other
        // holder of that same reference sees the new contents.
        if (activity.allPhotos == null)
            activity.allPhotos = new ArrayList<>();

        activity.allPhotos.clear();
        activity.allPhotos.addAll(allPhotos);

        // Message 4002 tells the UI handler loading is done, carrying the selection match count in
        // arg1.
        Message message = activity.uiHandler.obtainMessage();
        message.what = 4002;
        message.arg1 = selected;
        message.sendToTarget();

        //noinspection ConstantConditions
        if (Thread.interrupted())
            return;
    }
}
