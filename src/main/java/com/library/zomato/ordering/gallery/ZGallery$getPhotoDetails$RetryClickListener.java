/*
 * Retry path of getPhotoDetails. The failed task serves only as a holder of its gallery, position,
 * photoId and photoLayout, which are copied into the parameters of a fresh task run on the shared
 * thread pool.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Retry handler for a failed single-photo detail load: shows the spinner again and starts a fresh
 * task with the same position, id and layout.
 */
class ZGallery$getPhotoDetails$RetryClickListener implements View.OnClickListener {
   final ZGallery$getPhotoDetails task;

   ZGallery$getPhotoDetails$RetryClickListener(ZGallery$getPhotoDetails details) {
      this.task = details;
   }

   @Override
   public void onClick(View view) {
      // The spinner is shown and the no-data view hidden before the new task starts, so the page
      // shows loading at once.
      this.task.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
      this.task.photoLayout.findViewById(R.id.zphoto_no_data_container).setVisibility(View.GONE);
      // A new task is needed because an AsyncTask can be run only once.
      Object[] params = new Object[]{Integer.valueOf(this.task.position), this.task.photoId, this.task.photoLayout};
      (new ZGallery$getPhotoDetails(this.task.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
   }
}
