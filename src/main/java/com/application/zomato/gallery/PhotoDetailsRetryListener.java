/*
 * Retries a failed PhotoDetailsLoadTask: swaps the error view back to the spinner and starts a new
 * task for the same page index, photo id and container.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class PhotoDetailsRetryListener implements View.OnClickListener {

	final PhotoDetailsLoadTask task;

	PhotoDetailsRetryListener(final PhotoDetailsLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(final View v) {
		task.container.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
		task.container.findViewById(R.id.zphoto_no_data_container).setVisibility(View.GONE);

		Object[] params = new Object[]{task.photoIndex, task.photoId, task.container};

		// A fresh task is required because an AsyncTask instance can execute only once; the thread
		// pool lets it run beside other loads.
		new PhotoDetailsLoadTask(task.gallery).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, params);

	}
}
