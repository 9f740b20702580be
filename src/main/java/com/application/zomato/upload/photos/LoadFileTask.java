/*
 * Decodes the image file at the fragment's path into its filtered bitmap in the background. It
 * then rotates the bitmap by the file's orientation plus the user's rotation, normalizes it and
 * applies the filter chain passed in. On running out of memory it clears the image cache and
 * retries once at a third of the maximum dimension; if that also fails, the filtered bitmap is
 * left null. Controls are disabled and the progress bar shown while the task runs, and afterwards
 * the fragment's filter task is started.
 */
package com.application.zomato.upload.photos;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.crop.CropUtils;
import com.application.zomato.imageFilters.imageProcessors.FilterChain;
import com.crashlytics.android.Crashlytics;

import java.io.File;

class LoadFileTask extends AsyncTask<FilterChain, Void, Void>{
    final ImageFilterFragment editView;

    LoadFileTask(ImageFilterFragment editView) {
        this.editView = editView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        editView.setControlsEnabled(false);
        editView.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(FilterChain... params) {
        try{
            if (editView.imagePath == null) {
                return null;
            }
            Uri mImageUri = Uri.fromFile(new File(editView.imagePath));
            // The decode size is capped at the app's maximum image dimension; with a cap of 3000,
            // the retry below uses 1000.
            editView.filteredBitmap = editView.decodeRegion(mImageUri, AppUtils.maxImageDimension, false);
        } catch (OutOfMemoryError e) {
            // free the image cache and retry at a third of the size
            editView.app.imageCache.clear();
            try {
                if (editView.imagePath == null) {
                    return null;
                }
                Uri mImageUri = Uri.fromFile(new File(editView.imagePath));
                editView.filteredBitmap = editView.decodeRegion(mImageUri, AppUtils.maxImageDimension / 3, false);
            } catch (OutOfMemoryError ee){
                Crashlytics.logException(ee);
                editView.filteredBitmap = null;
                return null;
            }
        } catch (Exception e){
            // Any other failure is logged, and the filtered bitmap keeps whatever value it had
            // before this task ran.
            Crashlytics.logException(e);
            return null;
        }
        if (editView.filteredBitmap != null) {
            int rotation = AppUtils.getImageRotation(editView.imagePath);

            Matrix matrix = new Matrix();
            if(editView.rotation != 0){
                // The file's orientation and the fragment's rotation add up; a file tagged 90 with
                // a rotation of 180 is turned 270 degrees.
                rotation = rotation +  editView.rotation;
            }
            matrix.postRotate(rotation);
            try {
                editView.filteredBitmap = Bitmap.createBitmap(editView.filteredBitmap, 0, 0, editView.filteredBitmap.getWidth(), editView.filteredBitmap.getHeight(), matrix, true);

                editView.filteredBitmap = CropUtils.normalizeBitmap(editView.filteredBitmap);
            } catch(OutOfMemoryError ee){
                Crashlytics.logException(ee);
                editView.filteredBitmap = null;
                return null;
            }

            // The filter runs only if rotating and normalizing left a bitmap; params[0] is read
            // here, so execute must be given one argument, which may be null.
            if (params[0] != null && editView.filteredBitmap!=null) {
                editView.filteredBitmap = params[0].apply(editView.filteredBitmap);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        onFileLoaded(params);
    }

    protected void onFileLoaded(Void params){
        super.onPostExecute(params);
        editView.setControlsEnabled(true);
        editView.progressBar.setVisibility(View.GONE);
        // The filter task is started after every load, whether or not a bitmap was produced.
        editView.startFilterTask();
    }

}
