package com.application.zomato.upload.photos;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

/**
 * Saves the filtered bitmap as a JPEG under the fragment's file name off the UI thread, then
 * re-enables the controls; it hands the saved file to the editor's listener only when a file was
 * written, and otherwise gives back the done button and the preview so the user can try again.
 */
class SaveBitmapTask extends AsyncTask<Void, Void, String>{
    final ImageFilterFragment editView;

    SaveBitmapTask(ImageFilterFragment editView){
        this.editView = editView;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AppUtils.cacheBitmap(editView.fileName, editView.filteredBitmap, editView.activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);
            return editView.fileName;
        } catch(Exception e){
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            try {
                // free the image cache and try once more
                editView.app.imageCache.clear();
                AppUtils.cacheBitmap(editView.fileName, editView.filteredBitmap, editView.activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);
                return editView.fileName;
            } catch (Exception | OutOfMemoryError ee){
                // second attempt failed as well; report no file
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String fileName) {
        onImageSaved(fileName);
    }

    /**
     * A null file name means both save attempts failed, so source is left unchanged and the editor
     * stays open, with its controls, the done button (disabled by proceed) and the preview (hidden
     * for the save) back.
     */
    protected void onImageSaved(String fileName){
        if (fileName != null) {
            if (editView.activity != null) {
                // With no attached activity the path cannot be resolved, but the result is still
                // reported because the file exists.
                editView.source = editView.activity.getFileStreamPath(fileName).getPath();
            }
            editView.setControlsEnabled(true);
            editView.notifyCallback(true);
        } else {
            editView.setControlsEnabled(true);
            editView.previewView.setVisibility(View.VISIBLE);
            if (editView.activity != null) {
                editView.activity.findViewById(R.id.popup_header_right_container).setEnabled(true);
            }
        }
    }

}
