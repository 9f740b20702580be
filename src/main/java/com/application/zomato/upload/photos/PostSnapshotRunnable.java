/*
 * Runs on the UI thread after BitmapSnapshotRunnable has read the preview's bitmap. When that
 * bitmap is not null, it starts a SaveBitmapTask for the same fragment on the thread pool.
 */
package com.application.zomato.upload.photos;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class PostSnapshotRunnable implements Runnable {
    final Bitmap bitmap;
    final BitmapSnapshotRunnable owner;

    PostSnapshotRunnable(BitmapSnapshotRunnable owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        SaveBitmapTask saveBitmapTask;

        // The bitmap is only checked, not passed on; the task receives only the fragment.
        if(bitmap!=null) {
            saveBitmapTask = new SaveBitmapTask(owner.fragment);
            saveBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
