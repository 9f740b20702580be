/*
 * Retry button for the alert shown when the camera is null at setup time. It runs a new
 * CameraSetupTask for the same fragment on the thread pool, because AsyncTask instances execute
 * only once.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;
import android.os.AsyncTask;

class CameraRetryListener implements
        android.content.DialogInterface.OnClickListener {

    final CameraSetupTask task;

    CameraRetryListener(final CameraSetupTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        new CameraSetupTask(task.fragment).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }
}
