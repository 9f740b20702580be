/*
 * Retries a failed collection load by starting a new CollectionLoadTask with the same owner and
 * id, because one AsyncTask instance runs only once; the new task runs on the thread pool
 * executor.
 */
package com.application.zomato.bosch;

import android.os.AsyncTask;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CollectionLoadTask task;

    RetryClickListener(CollectionLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        final CollectionLoadTask loadCollectionTask = new CollectionLoadTask(task.owner, task.collectionId);
        loadCollectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
