/*
 * Retries a failed MorePhotosLoadTask: swaps the error view back to the spinner and starts a new
 * task with the same offset, container, tab index and count.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class MorePhotosRetryListener implements View.OnClickListener {

	final MorePhotosLoadTask task;

	MorePhotosRetryListener(final MorePhotosLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(final View view) {
		task.container.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
		task.container.findViewById(R.id.zphoto_no_data_container).setVisibility(View.GONE);

		Object[] params = new Object[]{task.offset, task.container, task.tabIndex, task.count};

		// A fresh task is needed because an AsyncTask instance can execute only once; the thread
		// pool lets it run alongside other loads.
		new MorePhotosLoadTask(task.gallery).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
