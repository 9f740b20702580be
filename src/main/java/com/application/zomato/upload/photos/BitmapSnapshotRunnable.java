/*
 * Fallback save path that runs off the UI thread: it reads the bitmap shown in the fragment's
 * preview, then posts a PostSnapshotRunnable to the UI thread, which starts a SaveBitmapTask.
 */
package com.application.zomato.upload.photos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class BitmapSnapshotRunnable implements Runnable {
    final ImageFilterFragment fragment;

    BitmapSnapshotRunnable(ImageFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The cast needs the preview to hold a BitmapDrawable. Any other drawable, or no
            // drawable, throws, and the catch below drops it.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) fragment.previewView.getDrawable();
            final Bitmap bitmap = bitmapDrawable.getBitmap();

            if (fragment.activity != null) {
                fragment.activity.runOnUiThread(new PostSnapshotRunnable(this, bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
