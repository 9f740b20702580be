/*
 * Picture callback used by the capture paths: it saves the JPEG through the fragment, releases the
 * camera and reports the new photo to the selection callback. The saved file's MediaStore row
 * supplies the id, display name and bucket for the Photo, which is placed ahead of any photos
 * passed in EXTRA_SELECTEDIMAGES. A failed save shows a toast and reports failure with a null
 * list.
 */
package com.application.zomato.upload.photos;

import android.content.ContentResolver;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.application.zomato.R;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

class PhotoTakenCallback implements Camera.PictureCallback {
  final PhotoCaptureFragment fragment;

  PhotoTakenCallback(PhotoCaptureFragment fragment) {
    this.fragment = fragment;
  }

  public void onPictureTaken(byte[] data, Camera arg1) {
    // createImageFile returns null only when the FoodieCam folder cannot be created, and then
    // nothing is reported; savePhoto calls it again, so imagePath ends up naming the file actually
    // written.
    if (fragment.createImageFile() != null) {
      if (fragment.savePhoto(data)) {
        fragment.releaseCamera();
        if (fragment.callback != null) {
          String[] mediaColumns = new String[]{"_id", "_display_name", "bucket_display_name"};
          ContentResolver cr = fragment.activity.getContentResolver();
          // Finds the row savePhoto inserted by its file path; ordered by date_added, the last row
          // is the newest if several share that path.
          Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns, "_data =?", new String[]{fragment.imagePath}, "date_added");
          cursor.moveToLast();
          long id = cursor.getLong(cursor.getColumnIndex(mediaColumns[0]));
          String fName = cursor.getString(cursor.getColumnIndex(mediaColumns[1]));
          String bName = cursor.getString(cursor.getColumnIndex(mediaColumns[2]));
          Bundle arguments = fragment.getArguments();
          ArrayList<Photo> reqArrayList = null;
          if (arguments != null && arguments.getParcelableArrayList("EXTRA_SELECTEDIMAGES") != null) {
            reqArrayList = arguments.getParcelableArrayList("EXTRA_SELECTEDIMAGES");
          }

          // The new shot goes first, followed by earlier selections.
          ArrayList<Photo> returnList = new ArrayList();
          returnList.add(new Photo(id, fName, fragment.imagePath, true, bName));
          if (reqArrayList != null) {
            returnList.addAll(reqArrayList);
          }

          fragment.callback.onPhotosSelected(true, returnList);
        }
        return;
      }
      Toast.makeText(fragment.appContext, fragment.getString(R.string.cannot_load_image), Toast.LENGTH_SHORT).show();
      if (fragment.callback != null) {
        fragment.callback.onPhotosSelected(false, null);
      }
    }
  }
}
