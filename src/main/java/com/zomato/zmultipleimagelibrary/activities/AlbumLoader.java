/*
 * Builds the album list for ZMultipleImagePhotoAlbumSelectActivity on a background thread and
 * hands it to the activity's handler. It walks the media store's images from newest to oldest and
 * keeps one Album per bucket name, using that bucket's newest existing file as the cover path, and
 * it puts an "all photos" album first. It refills activity.albums, sorts it, and sets each album's
 * count and its number of already selected photos. It then posts 4002 for the UI to show the
 * result. Thread.interrupted() checks let a newer load cancel this one.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;
import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.models.Album;
import com.zomato.zmultipleimagelibrary.models.BucketNameComparator;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class AlbumLoader implements Runnable {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    AlbumLoader(ZMultipleImagePhotoAlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The load is cut to background priority so scanning the media store does not compete
            // with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (activity.adapter == null) {
                Message inputMessage = activity.handler.obtainMessage();
                // Only on the first load, while no adapter exists, 4001 is posted; MediaHandler
                // handles that code by showing the progress bar and hiding the grid.
                inputMessage.what = 4001;
                inputMessage.sendToTarget();
            }

            if (Thread.interrupted())
                return;

            // Rows are sorted by DATE_ADDED ascending, so the moveToLast/moveToPrevious walk below
            // visits the newest images first. projection[0] is read as the bucket name and
            // projection[1] as the file path.
            Cursor cursor = activity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.projection, null, null, MediaStore.Images.Media.DATE_ADDED);
            Album total = null;
            ArrayList<Album> albumList = new ArrayList<>(cursor.getCount());
            Set reservedNames = new HashSet();
            int all = 0;
            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()) {
                        return;
                    }

                    String bucketName = cursor.getString(cursor.getColumnIndex(activity.projection[0]));

                    final String path = cursor.getString(cursor.getColumnIndex(activity.projection[1]));
                    if (path == null)
                        continue;

                    // Rows whose file no longer exists on disk are skipped, so neither the cover
                    // path nor the "all photos" album points at a missing file.
                    File file = new File(path);
                    if (!file.exists())
                        continue;

                    // Only the first kept row of each bucket is used, and in this walk that is the
                    // bucket's newest image. The "all photos" name is also reserved here, so a
                    // real bucket with that exact name is skipped.
                    if (reservedNames.contains(bucketName)) {
                        continue;
                    }
                    // The "all photos" album is created once, from the first kept row, so it takes
                    // the newest existing image as its cover.
                    if(total == null) {
                        total = new Album(activity.getString(StringRes.all_photos), path);
                        albumList.add(total);
                        reservedNames.add(activity.getString(StringRes.all_photos));
                    }
                    // A second query fetches every row in this bucket only to take its row count
                    // for the album.
                    Cursor albumCursor = activity.getApplicationContext().getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                            new String[]{bucketName},
                            null
                    );

                    // all adds up the per-bucket counts. It is later written into the "all photos"
                    // album, for example 40 + 12 = 52 for two buckets.
                    if(albumCursor != null)
                        all += albumCursor.getCount();
                    albumList.add(new Album(bucketName, path, albumCursor.getCount()));
                    reservedNames.add(bucketName);
                    albumCursor.close();
                } while (cursor.moveToPrevious());
            } else {
                total = null;
            }
            cursor.close();

            // The list object is kept and refilled instead of replaced, so the same list that
            // MediaHandler passes to AlbumAdapter is the one that changes before
            // notifyDataSetChanged.
            if(activity.albums == null)
                activity.albums = new ArrayList<>();
            activity.albums.clear();
            activity.albums.addAll(albumList);

            Collections.sort(activity.albums, new BucketNameComparator());

            // Sorting can move the "all photos" album away from the front, so it is taken out and
            // put back at index 0.
            if(total != null){
                int index = activity.albums.indexOf(total);
                activity.albums.remove(index);
                activity.albums.add(0, total);

                for(final Album album: activity.albums) {
                    // position becomes the number of selected photos that belong to each album.
                    // With picks whose buckets are Camera, Camera and Screenshots, Camera gets 2,
                    // Screenshots gets 1 and "all photos" gets 3. Buckets are matched ignoring
                    // case.
                    if(album.name.equalsIgnoreCase(activity.getString(StringRes.all_photos))){
                        album.count = all;
                        album.position = activity.selectedPhotos != null ? activity.selectedPhotos.size() : 0;
                    } else {
                        int position = 0;
                        if(activity.selectedPhotos != null) {
                            for (Photo photo : activity.selectedPhotos) {
                                if (album.name != null && photo.getBucket().equalsIgnoreCase(album.name)) {
                                    position++;
                                }
                            }
                        }
                        album.position = position;
                    }
                }

                // 4002 tells the handler to create the album adapter or refresh the existing one.
                Message inputMessage = activity.handler.obtainMessage();
                inputMessage.what = 4002;
                inputMessage.sendToTarget();

                if (Thread.interrupted()) {
                    return;
                }
            } else {
                // When no image was kept and the camera, zomato and instagram sources are all off,
                // there is nothing to pick. The screen then toasts, cancels and closes. Otherwise
                // 4002 still goes out, so the empty state can be shown next to those sources.
                if (!activity.cameraEnabled && !activity.zomatoEnabled && !activity.instagramEnabled) {
                    activity.runOnUiThread(new EmptyAlbumToastRunnable(this));
                    activity.setResult(Activity.RESULT_CANCELED, null);
                    activity.finish();
                } else {
                    Message inputMessage = activity.handler.obtainMessage();
                    inputMessage.what = 4002;
                    inputMessage.sendToTarget();
                }
                if (Thread.interrupted()) {
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and reported to Crashlytics. No 4002 is sent for that run.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
