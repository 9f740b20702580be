/*
 * Caches the fragment's filtered bitmap as a JPEG under its file name, reading those fields when
 * run rather than when created, and it requires an attached activity.
 */
package com.application.zomato.upload.photos;

import android.graphics.Bitmap;

import com.application.zomato.app.AppUtils;

class SaveCopyRunnable implements Runnable {
    final LoadImageTask loadTask;

    SaveCopyRunnable(LoadImageTask loadImageTask){
        this.loadTask = loadImageTask;
    }

    @Override
    public void run() {
        AppUtils.cacheBitmap(loadTask.editView.fileName, loadTask.editView.filteredBitmap, loadTask.editView.activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);
    }

}
