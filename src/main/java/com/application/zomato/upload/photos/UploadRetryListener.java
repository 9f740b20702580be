/*
 * Retries camera setup from a dialog: any button click starts a new CameraSetupTask for the same
 * fragment on the thread pool executor.
 */
package com.application.zomato.upload.photos;

import android.content.DialogInterface;
import android.os.AsyncTask;

class UploadRetryListener implements DialogInterface.OnClickListener {

    final CameraSetupTask task;

    UploadRetryListener(CameraSetupTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fresh task is created because an AsyncTask instance can be executed only once.
        new CameraSetupTask(task.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
